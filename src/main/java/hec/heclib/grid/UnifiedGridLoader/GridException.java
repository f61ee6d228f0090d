/*
 * Checked exception for undecodable grids; only code in this package constructs it.
 */
package hec.heclib.grid.UnifiedGridLoader;

public class GridException extends Exception {

	/**
	 * Default serial version ID
	 */
	private static final long serialVersionUID = 1L;

	GridException(String message) {
		super(message);
	}
}
