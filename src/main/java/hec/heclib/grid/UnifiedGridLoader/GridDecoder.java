package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

import java.io.IOException;

/**
 * Base class of the decoders that read a grid file into a grid.
 */
public abstract class GridDecoder {
	/**
	 * This is null unless set. A NetCDFGridDecoder with no input file fails in decode with
	 * GridException, as its test shows.
	 */
	protected String _inputFile;

	/**
	 * Input grid file name.
	 * 
	 * @param fileName Grid file for decoding.
	 */
	public abstract void setInputFile(String fileName);

	/**
	 * Method to read the input file into a grid.
	 * 
	 * @return The decoded grid.
	 * @throws GridException If the file does not describe a grid.
	 * @throws IOException If the file can't be read.
	 */
	public abstract GridData decode() throws GridException, IOException;
}
