/*
 * Checked exception declared by GridWriter.write; only code in this package can create it.
 */
package hec.heclib.grid.UnifiedGridLoader;

public class GridWriterException extends Exception {

	/**
	 * Default serial version ID
	 */
	private static final long serialVersionUID = 1L;

	GridWriterException(String message) {
		super(message);
	}
}
