/*
 * Loads the rows of every sheet of an Excel workbook, read with the JExcel API, and inserts them
 * into the tb_escenarios table through JDBC. leerArchivoExcel fills two parallel instance lists,
 * one holding a parameterised INSERT text and one holding the array of cell values for each row.
 * guarda then walks both lists by the same index, binds the values and commits each row.
 * iniciaProceso runs the two methods in that order; the lists are never cleared, so a second call
 * on the same object inserts the earlier rows again.
 */
package braberen;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.biff.CountryCode;

public class BrabeRen {
    /**
     * Holds one INSERT statement per data row; index i here matches index i in arrValores.
     */
    ArrayList<String> arrInsert = new ArrayList<String>();
    /**
     * Cell texts per row in column order, so valores[k] binds to placeholder k + 1.
     */
    private ArrayList<String[]> arrValores = new ArrayList<String[]>();

    public int iniciaProceso(String archivoDestino) throws IOException, SQLException {
        // Read errors are caught inside leerArchivoExcel, so guarda still runs with whatever rows
        // were gathered before the failure.
        leerArchivoExcel(archivoDestino);
        return guarda();
    }

    public void leerArchivoExcel(String archivoDestino) {
        try {

            // These settings decode the workbook's text as ISO-8859-1 under Spanish locale and
            // regional settings.
            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setEncoding("ISO-8859-1");
            wbSettings.setLocale(new Locale("es", "ES"));
            wbSettings.setExcelDisplayLanguage("ES");
            wbSettings.setExcelRegionalSettings("ES");
            wbSettings.setCharacterSet(CountryCode.SPAIN.getValue());

            Workbook archivoExcel
                    = Workbook.getWorkbook(new File(archivoDestino), wbSettings);

            System.out.println("Número de Hojas\t"
                    + archivoExcel.getNumberOfSheets());

            for (int sheetNo = 0; sheetNo < archivoExcel.getNumberOfSheets();
                    sheetNo++) {

                Sheet hoja = archivoExcel.getSheet(sheetNo);
                int numColumnas = hoja.getColumns();

                int numFilas = hoja.getRows();

                String data = "";

                System.out.println("numFilas\t" + numFilas + " numColumnas" + numColumnas);

                // Rows 0 and 1 are skipped and reading starts at the third row; a sheet with two
                // rows or fewer adds nothing.
                for (int fila = 2; fila < numFilas; fila++) {
                    String armaQuery = "INSERT INTO tb_escenarios  "
                            + "(id_escenario,Comprueba,Igual,area,Escenario,Prueba_paralelo_matriz,Grupo_Prueba,Estatus_propuesto,Mercado,Proceso,Alcance,Comentario,Responsable,Participantes,comentarios)"
                            + " values (0,";
                    // Sized from the current sheet's column count, so sheets with different widths
                    // give arrays of different lengths.
                    String[] valores = new String[numColumnas];



                    for (int columna = 0; columna < numColumnas; columna++) {
                        data = hoja.getCell(columna, fila).getContents();
                        // Single quotes, tabs and line breaks all become spaces before the value
                        // is stored.
                        data = data.replace("'", " ");
                        data = data.replace("\t", " ");
                        valores[columna] = data.replace("\n", " ");

                        // With 14 columns, columns 0 to 12 each add "?," and column 13 adds "?",
                        // giving 14 placeholders for the 14 columns listed after id_escenario,
                        // which always gets 0.
                        switch (columna) {
                            case 13:
                                // the last column has no trailing comma
                                armaQuery += "?";
                                break;
                            default:
                                armaQuery += "?,";

                        }
                    }

                    armaQuery += ")";

                    System.out.print(armaQuery + "\n");

                    arrInsert.add(armaQuery);
                    arrValores.add(valores);
                }
            }
            archivoExcel.close();

        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns 0 when every row is inserted, or -1 when there is no connection or an insert fails.
     */
    public int guarda() throws SQLException {
        // Declared outside the loop so that the count printed afterwards equals the number of rows
        // inserted.
        int contadorFor = 0;

        // GetConnection returns null on failure; the setAutoCommit call below then throws, which
        // reaches the catch block and returns -1.
        Connection con=ConexionBD.GetConnection();
        try {
            
            // With auto-commit off, each row is committed on its own right after its update, so a
            // later failure rolls back only the uncommitted row and not earlier ones.
            con.setAutoCommit(false);
            System.out.println("Insertando en BD....:");
            for (contadorFor = 0; contadorFor < arrInsert.size(); contadorFor++) {
                
                PreparedStatement st = con.prepareStatement(arrInsert.get(contadorFor));
                String[] valores = arrValores.get(contadorFor);
                for (int i = 0; i < valores.length; i++) {
                    // JDBC parameter indexes start at 1, hence i + 1.
                    st.setString(i + 1, valores[i]);
                }
                
                st.executeUpdate();
                st.close();
                con.commit();
            }
            System.out.println("Se insertaron " + contadorFor
                    + " registros.\nFin del proceso.\n");
            
        } catch (Exception ex) {
            System.err.println("ERROR!!!!:" + ex);

            if (con != null) {
                con.rollback();
                try {
                    System.err.print("El proceso de inserción ha fallado.");
                    con.rollback();
                    return -1;
                } catch (SQLException excep) {
                    System.err.println("ERROR!!!!:" + excep);
                }
                con.setAutoCommit(true);
            }
            return -1;
        } finally {
            // Runs on both the success path and the -1 path, so the connection is closed whenever
            // processing ends.
            if (con != null) {
                con.close();
            }
        }
        return 0;
    }

   
}
