package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.dss.DssGridStore;
import hec.heclib.grid.GridData;

import java.io.IOException;

/**
 * Grid writer that stores a grid as a record of a DSS file.
 * 
 */
public class DSSGridWriter implements GridWriter {
	private GridData _inputData;
	private String _dssFileName;
	private String _pathname;

	/**
	 * Method to set the DSS file to write into.
	 * 
	 * @param dssFileName Name of the DSS file.
	 */
	public void setDssFileName(String dssFileName){
		_dssFileName = dssFileName;
	}

	/**
	 * Method to set the pathname of the record to write.
	 * 
	 * @param pathname DSS record pathname, /A/B/C/D/E/F/.
	 */
	public void setPathname(String pathname){
		_pathname = pathname;
	}

	@Override
	public void setInputGrid(GridData input){
		_inputData = input;
	}

	@Override
	/**
	 * Store the input grid under the pathname in the DSS file.
	 */
	public void write() throws GridWriterException {
		// These checks must come before updateStatistics. An empty GridData would otherwise throw
		// NullPointerException instead of GridWriterException.
		if (_inputData == null) throw new GridWriterException("The input grid is not set");
		if (_dssFileName == null) throw new GridWriterException("The DSS file name is not set");
		if (_pathname == null) throw new GridWriterException("The DSS pathname is not set");

		// The statistics are recomputed on every write, so the stored min, max and mean match the
		// stored values. This changes the caller's grid info.
		_inputData.updateStatistics();
		try {
			DssGridStore.store(_dssFileName, _pathname, _inputData);
		}
		catch (IOException e) {
			// Only the IOException's message is kept, not the exception as cause.
			throw new GridWriterException("Error storing grid " + _pathname + " in " + _dssFileName + ": " + e.getMessage());
		}
	}
}
