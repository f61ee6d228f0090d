package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.util.HecTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Table of the NetCDF names that NetCDFGridDecoder knows: a variable by its
 * name, a dimension as variable.dimension and an attribute as
 * variable.attribute. These are the names of the NWS River Forecast Center
 * precipitation files (HRAP) and of their SHG counterparts.
 */
public class NetCDFParameter {
	/**
	 * What a NetCDF name describes in the grid.
	 */
	public enum InfoType {
		GridData, LowerLeftCellX, LowerLeftCellY, NumberOfCellsX, NumberOfCellsY, CellSize, StartTime, EndTime, DataUnits
	}

	/**
	 * How the value of a NetCDF name is stored.
	 */
	public enum DataType {
		DOUBLE, FLOAT, INT, SHORT, STRING
	}

	/**
	 * What a NetCDF name describes and how its value is stored.
	 */
	public static class DataDescription {
		private InfoType _infoType;
		private DataType _dataType;

		DataDescription(InfoType infoType, DataType dataType) {
			_infoType = infoType;
			_dataType = dataType;
		}

		public InfoType getInfoType() {
			return _infoType;
		}

		public DataType getDataType() {
			return _dataType;
		}
	}

	/**
	 * Several names map to one InfoType, so HRAP and SHG files decode alike. A name added twice
	 * keeps only its last description.
	 */
	private static Map<String, DataDescription> _descriptions = new HashMap<String, DataDescription>();

	static {
		add(InfoType.GridData, DataType.FLOAT, "amountofprecip");
		add(InfoType.NumberOfCellsX, DataType.INT, "amountofprecip.hrapx", "amountofprecip.shgx");
		add(InfoType.NumberOfCellsY, DataType.INT, "amountofprecip.hrapy", "amountofprecip.shgy");
		// The origin may be a plain variable or an attribute of amountofprecip. Both forms give
		// the same LowerLeftCellX.
		add(InfoType.LowerLeftCellX, DataType.INT, "hrap_xor", "shg_xor", "amountofprecip.hrap_xor");
		add(InfoType.LowerLeftCellY, DataType.INT, "hrap_yor", "shg_yor", "amountofprecip.hrap_yor");
		add(InfoType.DataUnits, DataType.STRING, "amountofprecip.units");
		// Cell size and times are stored as text and turned into values by parseCellSize and
		// parseTimeString.
		add(InfoType.CellSize, DataType.STRING, "amountofprecip.resolution");
		add(InfoType.StartTime, DataType.STRING, "amountofprecip.starttime");
		add(InfoType.EndTime, DataType.STRING, "timeofdata");
	}

	private static void add(InfoType infoType, DataType dataType, String... names) {
		for (String name : names) _descriptions.put(name, new DataDescription(infoType, dataType));
	}

	/**
	 * @param name Variable, variable.dimension or variable.attribute name.
	 * @return Description of the name, or null for a name that is not known.
	 */
	public static DataDescription getDescription(String name) {
		return _descriptions.get(name);
	}

	/**
	 * @param time Time as yyyyMMddHH in UTC; a trailing Z is allowed.
	 * @return The time.
	 * @throws ParseException If the text is not such a time.
	 */
	public static HecTime parseTimeString(String time) throws ParseException {
		// A new SimpleDateFormat is made per call because the class is not thread-safe.
		// parse(String) ignores text after the match, which lets a trailing Z through. Text that
		// does not start with the pattern throws ParseException.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return new HecTime(format.parse(time));
	}

	/**
	 * @param resolution Resolution such as 4km*4km or 2000m*2000m.
	 * @return Cell size in metres.
	 */
	public static float parseCellSize(String resolution) {
		// Only the part before '*' is used. For example "4km*4km" gives "4km", then 4, then 4000,
		// and "2000m*2000m" gives 2000. A bare number is taken as metres. Text that is not a
		// number throws NumberFormatException.
		String cell = resolution.split("\\*")[0].trim();
		float size = Float.parseFloat(cell.replaceAll("k?m$", ""));
		return cell.endsWith("km") ? size * 1000 : size;
	}
}
