package hec.heclib.grid.UnifiedGridLoader;

/**
 * Grid Writer Factory class to take a Grid export request
 * string and return the appropriate Writer.
 * 
 */
public class GridWriterFactory {

	/**
	 * Method to return appropriate GridWriter object.
	 * 
	 * @param request String to return a GridWriter for.
	 * @return An instance of GridWriter.
	 */
	public static GridWriter getWriter(String request){
		// The request "null" and any unknown request both give null, and only "dss" gives a
		// writer. A null request throws NullPointerException.
		if (request.equals("null")) return null;
		if (request.equals("dss")) return new DSSGridWriter();
		return null;
	}
}
