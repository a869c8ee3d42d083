/*
 * Opens a JDBC connection to a local MySQL database and takes the password from the DB_PASSWORD
 * environment variable. On failure it shows an error dialog and returns null rather than throwing,
 * so callers must check for null.
 */
package braberen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class ConexionBD {

    public static Connection GetConnection(){
    Connection conexion=null;     
    try {            
          try {              
                
                 // Loads the MySQL driver class so DriverManager can find it.
                 Class.forName("com.mysql.jdbc.Driver"); 
                 
                 String servidor = "jdbc:mysql://localhost:3307/tecnoparque";                        
                 String usuario = "root";
                 String contrasenia = System.getenv("DB_PASSWORD");               
                
                 conexion = DriverManager.getConnection(servidor, usuario, contrasenia);                 

              } catch (ClassNotFoundException ex) {
                  // Each handler's dialog title tag tells which kind of failure happened: Error1
                  // for a missing driver, Error2 for an SQL failure, Error3 for anything else.
                  conexion=null;
                  JOptionPane.showMessageDialog(null,
                  ex, "Error1 en la Conexión con la BD "+ex.getMessage(), JOptionPane.ERROR_MESSAGE);
              } catch (SQLException ex) {
                  conexion=null;
                  JOptionPane.showMessageDialog(null,
                  ex, "Error2 en la Conexión con la BD "+ex.getMessage(), JOptionPane.ERROR_MESSAGE);
              }catch (Exception ex) {
                  conexion=null;
                  JOptionPane.showMessageDialog(null,
                  ex, "Error3 en la Conexión con la BD "+ex.getMessage(), JOptionPane.ERROR_MESSAGE);
              } 
    } finally {
        // Returning from finally means the method always returns normally, with either the
        // connection or null.
        return conexion;
    }
    
}
}
