/*
 * Command-line entry point that passes the first argument, a workbook path, to BrabeRen and exits
 * with its result.
 */
package braberen;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;


public class lanzador {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws ParseException, IOException, SQLException {

     int resultado;
            if (args.length > 0) {                  
                String ruta = args[0];

                System.out.println("-------------------\n");
                

                System.out.println("rutaArchivo "+ruta);
                
                BrabeRen excel = new BrabeRen();
                
                // The result is 0 when all rows were inserted and -1 on failure; System.exit makes
                // it the process exit status.
                resultado=excel.iniciaProceso(ruta) ;
                    

                System.exit(resultado);

            }else{
                // Without an argument the program only prints this message and ends with the
                // normal exit status.
                System.out.println("No se recibio la ruta del archivo");
            }
        
        
    }
    
}
