/*
 * Integration tests that write Excel workbooks with jxl into a temporary folder and hand them
 * either to BrabeRen.iniciaProceso or to lanzador in a separate JVM. They then check the return
 * value or exit status together with row counts in tb_escenarios. Counts are taken before and
 * after each run because the table is shared and nothing here empties it, and marca tags every
 * data row this instance writes.
 */
package braberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs against the MariaDB server that db/mariadb.sh starts on localhost:3307. */
public class BrabeRenTest {

    /**
     * JUnit deletes the files created in carpeta after each test.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * nanoTime gives each test instance a different marca, so rows left by earlier runs don't
     * match the queries.
     */
    private final String marca = "prueba-" + System.nanoTime();

    /** Each sheet lists the cell count of each row; rows 0 and 1 are headings, row 2 holds celdaIgual in column 1. */
    private File libro(String celdaIgual, int[]... hojas) throws Exception {
        File archivo = carpeta.newFile();
        WritableWorkbook libro = Workbook.createWorkbook(archivo);
        for (int h = 0; h < hojas.length; h++) {
            WritableSheet hoja = libro.createSheet("Hoja" + h, h);
            int fila = 0;
            for (int columnas : hojas[h]) {
                for (int columna = 0; columna < columnas; columna++) {
                    // Rows 0 and 1 hold headings; each data row puts marca in column 0 and "c"
                    // plus the column number elsewhere.
                    String texto = fila < 2 ? "Titulo" + columna : columna == 0 ? marca : "c" + columna;
                    // Only the first data row gets celdaIgual, and only if that row has at least
                    // two columns.
                    if (fila == 2 && columna == 1) {
                        texto = celdaIgual;
                    }
                    hoja.addCell(new Label(columna, fila, texto));
                }
                fila++;
            }
        }
        // The sheets are only written out to archivo by write, and close finishes the file.
        libro.write();
        libro.close();
        return archivo;
    }

    /**
     * For example, filas(14, 2) gives {14, 14, 14, 14}: two heading rows and two data rows of 14
     * cells each.
     */
    private static int[] filas(int columnas, int datos) {
        int[] hoja = new int[datos + 2];
        java.util.Arrays.fill(hoja, columnas);
        return hoja;
    }

    /**
     * valor fills the single placeholder only when it isn't null, and the query must return a row,
     * since the first column of the first row is read.
     */
    private static int cuenta(String sql, String valor) throws Exception {
        try (Connection con = ConexionBD.GetConnection();
                PreparedStatement st = con.prepareStatement(sql)) {
            if (valor != null) {
                st.setString(1, valor);
            }
            ResultSet rs = st.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    private static int total() throws Exception {
        return cuenta("SELECT COUNT(*) FROM tb_escenarios", null);
    }

    @Test
    public void guardaLasFilasDeDatosSinEncabezados() throws Exception {
        // The quote, tab and newline in the Igual cell are expected back as the stored text 'a b c
        // d'.
        File archivo = libro("a'b\tc\nd", filas(14, 2));
        int antes = total();

        assertEquals(0, new BrabeRen().iniciaProceso(archivo.getPath()));

        // Only the two data rows are added; the heading rows are not stored.
        assertEquals(antes + 2, total());
        assertEquals(1, cuenta("SELECT COUNT(*) FROM tb_escenarios WHERE Igual = 'a b c d' AND Comprueba = ?", marca));
    }

    @Test
    public void unaHojaDe13ColumnasFallaYLasFilasAnterioresQuedan() throws Exception {
        // The 14-column sheet is valid, but the 13-column second sheet makes the run return -1.
        File archivo = libro("x", filas(14, 1), filas(13, 1));
        int antes = total();

        assertEquals(-1, new BrabeRen().iniciaProceso(archivo.getPath()));

        assertEquals(antes + 1, total());
        assertEquals(1, cuenta("SELECT COUNT(*) FROM tb_escenarios WHERE Comprueba = ?", marca));
    }

    /** Runs lanzador in its own JVM, with DB_PASSWORD replaced when contrasenia isn't null. */
    private static int lanza(File archivo, String contrasenia) throws Exception {
        // The child JVM uses the same Java installation and classpath as the test.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder proceso = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), "braberen.lanzador", archivo.getPath()).inheritIO();
        if (contrasenia != null) {
            proceso.environment().put("DB_PASSWORD", contrasenia);
        }
        // waitFor blocks until the child ends and returns its exit status.
        return proceso.start().waitFor();
    }

    @Test
    public void elEstadoDeSalidaDelLanzadorSigueAlResultado() throws Exception {
        assertEquals(0, lanza(libro("x", filas(14, 1)), null));
        assertNotEquals(0, lanza(libro("x", filas(13, 1)), null));
        // A refused login leaves no connection: guarda reports -1, which exits as 255.
        assertEquals(255, lanza(libro("x", filas(14, 1)), "contrasenia-equivocada"));
    }
}
