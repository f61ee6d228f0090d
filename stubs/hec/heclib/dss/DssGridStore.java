package hec.heclib.dss;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HEC-DSS, which is not available here: it keeps grid records in
 * a plain text file. A record is its pathname, a line of grid info, the values
 * row by row from the lower-left cell, and a blank line.
 */
public class DssGridStore {

	/**
	 * Method to store a grid under a pathname, replacing a record of the same
	 * pathname.
	 * 
	 * @param dssFileName File that holds the records.
	 * @param pathname Record pathname, /A/B/C/D/E/F/.
	 * @param grid Grid to store.
	 * @throws IOException If the file can't be read or written.
	 */
	public static void store(String dssFileName, String pathname, GridData grid) throws IOException {
		Path file = Paths.get(dssFileName);
		List<String> lines = Files.exists(file) ? Files.readAllLines(file) : new ArrayList<String>();
		int start = lines.indexOf(pathname);
		if (start >= 0) lines.subList(start, start + lines.subList(start, lines.size()).indexOf("") + 1).clear();

		GridInfo info = grid.getGridInfo();
		lines.add(pathname);
		lines.add("type=" + info.getGridType() + " lowerLeftCell=" + info.getLowerLeftCellX() + "," + info.getLowerLeftCellY()
				+ " cells=" + info.getNumberOfCellsX() + "x" + info.getNumberOfCellsY() + " cellSize=" + info.getCellSize()
				+ " units=" + info.getDataUnits() + " dataType=" + info.getDataType() + " start=" + info.getStartTime()
				+ " end=" + info.getEndTime() + " min=" + info.getMinDataValue() + " max=" + info.getMaxDataValue()
				+ " mean=" + info.getMeanDataValue());
		float[] data = grid.getData();
		for (int j = 0; j < info.getNumberOfCellsY(); j++) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < info.getNumberOfCellsX(); i++) {
				row.append(i == 0 ? "" : " ").append(data[j * info.getNumberOfCellsX() + i]);
			}
			lines.add(row.toString());
		}
		lines.add("");
		Files.write(file, lines);
	}
}
