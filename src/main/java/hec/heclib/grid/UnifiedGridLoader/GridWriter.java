package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

/**
 * Implementations take one input grid through setInputGrid and then write it out with write.
 */
public interface GridWriter {
	/**
	 * Method to assign input grid.
	 * 
	 * @param input Input grid.
	 */
	void setInputGrid(GridData input);

	/**
	 * method to write grid into an external file.
	 * @throws GridWriterException
	 */
	void write() throws GridWriterException;
}
