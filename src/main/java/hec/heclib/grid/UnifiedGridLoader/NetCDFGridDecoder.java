/*
 * Reads a NetCDF grid file into a GridData. decode opens the file and passes the root group to
 * processGroup, which visits each variable and then each subgroup depth-first. Variables, their
 * dimensions and their attributes are matched by name through NetCDFParameter, and the matches
 * fill the instance fields. From those fields decode picks HRAP or Albers grid info, sets cell
 * extent and times, rescales the data when the units call for it, and returns the grid. The fields
 * carry state from processGroup to decode, so one instance should decode one file at a time.
 */
package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.grid.UnifiedGridLoader.NetCDFParameter.DataDescription;
import hec.heclib.grid.UnifiedGridLoader.NetCDFParameter.DataType;
import hec.heclib.grid.UnifiedGridLoader.NetCDFParameter.InfoType;
import hec.heclib.util.HecTime;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.logging.Logger;

import ucar.ma2.Array;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.Group;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

public class NetCDFGridDecoder extends GridDecoder {
    /**
     * Result being built; replaced by a new GridData at the start of each decode.
     */
    private GridData _gridData;
    /**
     * Flat cell values from the variable described as GridData; the last such variable visited
     * wins.
     */
    private float[] _data;

    /**
     * Cell extent and origin, filled from dimension lengths and from variables or attributes; each
     * keeps its previous value if the file has no matching name.
     */
    private int _numberOfCellsX;
    private int _numberOfCellsY;
    private float _cellSize;
    private int _lowerLeftCellX;
    private int _lowerLeftCellY;
    private String _units;
    private HecTime _startTime = null;
    private HecTime _endTime = null;

    private static Logger _logger = Logger.getLogger(NetCDFGridDecoder.class.getName());

    /**
     * Input NetCDF file name.
     * 
     * @param fileName NetCDF Grid file for decoding.
     */
    @Override
    public void setInputFile(String fileName){
            // decode throws a GridException while this is still null.
            this._inputFile = fileName;
    }
	
    /**
     * Method to read variable from NetCDF file as an int
     * 
     * @param var Reference to the variable
     * @param dataType Data Type description for the variable. 
     * @return Value of the variable
     * @throws IOException
     */
    private int readVariableInt(Variable var, DataDescription dataType) throws IOException{
        // Chooses the reader by the described type, not the variable's stored type.
        switch (dataType.getDataType()) {
                case DOUBLE:
                        // The cast truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
                        return (int)var.readScalarDouble();

                case FLOAT:
                        return (int)var.readScalarFloat();

                case INT:
                        return var.readScalarInt();

                case SHORT:
                        return var.readScalarShort();

                case STRING:
                        // A string that is not a plain integer throws NumberFormatException, which
                        // is not caught here.
                        return Integer.parseInt(var.readScalarString());	

                default:
                        // Any other described type gives an IOException with no message.
                        throw new IOException();

        }
    }

    /**
     * Method to read variable from NetCDF as string
     * 
     * @param var Reference to NetCDF variable.
     * @return String value of the variable.
     * @throws IOException
     */
    private String readVariableText(Variable var) throws IOException {
        // Used only for logging, so unsupported cases return an empty string rather than failing.
        String ret = "";

        if (var.isScalar() == false) return ret;

        // Types not listed, such as SHORT or STRING, leave the result empty.
        switch (var.getDataType()) {
                case BYTE:
                        ret += var.readScalarByte();
                        break;

                case DOUBLE:
                        ret += var.readScalarDouble();
                        break;

                case FLOAT:
                        ret += var.readScalarFloat();
                        break;

                case INT:
                        ret += var.readScalarInt();
                        break;

                case LONG:
                        ret += var.readScalarLong();
                        break;

        }

        return(ret);

    }

    /**
     * Method to read attribute data as int.
     * 
     * @param attr Reference to an attribute object. An attribute is 
     * a named value placed on a variable in a netCDF file.
     * @param dataType Description of the attribute.
     * @return Integer value of the attribute.
     */
    private int readAttributeInt(Attribute attr, DataDescription dataType) {
        // Numeric attributes go through Number.intValue, which truncates a value such as 12.7 to
        // 12.
        if(dataType.getDataType() == DataType.STRING)
        {
                return Integer.parseInt(attr.getStringValue());
        }

        return attr.getNumericValue().intValue();
    }

    /**
     * Kind of grid found in the NetCDF file.
     */
    enum GridType {
        HRAP,
        SHG,
        NONE
    }

    /**
     * Set by processGroup from variable names or a grid_mapping attribute; decode rejects the file
     * while it is still NONE.
     */
    private GridType _gridType = GridType.NONE;

    /**
     * Reads the grid description and data from the variables of a group
     * and, recursively, of its subgroups.
     */
    private void processGroup(Group grp) throws IOException, ParseException {

        // Variables of this group are handled before its subgroups, so a subgroup's matching
        // values overwrite the parent's.
        List<Variable> vars = grp.getVariables();
        for (Variable var : vars) {
                _logger.info("Variable " + var.getName() + " data Type " + var.getDataType().toString() + " value " + readVariableText(var));
                // Grid type follows the last marker seen: a later shg_xor replaces an earlier HRAP
                // choice, and a later hrap_xor replaces SHG.
                if(var.getName().equals("hrap_xor")) {
                        _gridType = GridType.HRAP;
                }

                if(var.getName().equals("shg_xor")) {
                        _gridType = GridType.SHG;
                }

                // Null means the variable name has no description, and only its dimensions and
                // attributes are examined.
                DataDescription d = NetCDFParameter.getDescription(var.getName());
                if(d != null) {
                        if(d.getInfoType() == InfoType.GridData) {
                                Array dataArray = var.read();
                                // All dimensions of the variable are flattened into one array.
                                _data = (float[])dataArray.get1DJavaArray(Float.class);
                        }
                        else if(d.getInfoType() == InfoType.LowerLeftCellX) {
                                _lowerLeftCellX = readVariableInt(var, d);
                        }
                        else if(d.getInfoType() == InfoType.LowerLeftCellY) {
                                _lowerLeftCellY = readVariableInt(var, d);
                        }
                        else if(d.getInfoType() == InfoType.EndTime) {
                                String s = var.readScalarString();
                                _endTime = NetCDFParameter.parseTimeString(s);
                        }
                }

                List<Dimension> dims = var.getDimensions();
                for (Dimension dim : dims) {
                        // Dimensions are looked up as "variable.dimension", so the same dimension
                        // name can mean X under one variable and nothing under another.
                        DataDescription r = NetCDFParameter.getDescription(var.getName() + "." + dim.getName());	    	
                        if(r == null) continue;

                        if(r.getInfoType() == InfoType.NumberOfCellsX) {
                                _numberOfCellsX = dim.getLength();
                        }
                        else if(r.getInfoType() == InfoType.NumberOfCellsY) {
                                _numberOfCellsY = dim.getLength();
                        }

                        _logger.info("Dimension " + dim.getName() + " Length " + dim.getLength());
                }

                List<Attribute> attrs = var.getAttributes();
                for (Attribute attr : attrs) {
                        // Any grid_mapping attribute whose value starts with "Polar" marks the
                        // grid as HRAP.
                        if(attr.getName().startsWith("grid_mapping")) {
                                if(attr.getStringValue().startsWith("Polar")) _gridType = GridType.HRAP;
                        }

                        // Attributes are keyed as "variable.attribute", the same way as
                        // dimensions.
                        DataDescription r = NetCDFParameter.getDescription(var.getName() + "." + attr.getName());
                        if(r == null) continue;

                        if(r.getInfoType() == InfoType.CellSize) {
                                _cellSize = NetCDFParameter.parseCellSize(attr.getStringValue());
                        }
                        else if(r.getInfoType() == InfoType.StartTime) {
                                _startTime = NetCDFParameter.parseTimeString(attr.getStringValue());
                        }
                        else if(r.getInfoType() == InfoType.LowerLeftCellX) {
                                _lowerLeftCellX = readAttributeInt(attr, r);
                        }
                        else if(r.getInfoType() == InfoType.LowerLeftCellY) {
                                _lowerLeftCellY = readAttributeInt(attr, r);
                        }
                        else if(r.getInfoType() == InfoType.DataUnits) {
                                _units = attr.getStringValue();
                        }

                        _logger.info("Attribute " + attr.getName() + " data Type " + attr.getDataType().toString() + " Value " + attr.getStringValue());
                }
        }

        List<Group> grps = grp.getGroups();
        for (Group group : grps) {
                processGroup(group);
        }

    }
	
    /* (non-Javadoc)
     * @see hec.heclib.grid.UnifiedGridLoader.GridDecoder#decode()
     */
    @Override
    public GridData decode() throws GridException, IOException {
            _gridData = new GridData();
            // Type and times are cleared here so that a call does not reuse what the previous file
            // set.
            _gridType = GridType.NONE;
            _startTime = null;
            _endTime = null;
            if (_inputFile == null) throw new GridException("The input grid file name is not initialized");

            // An IOException from opening goes to the caller; once the file is open, the finally
            // block closes it even when parsing fails.
            NetcdfFile dataFile = NetcdfFile.open(_inputFile);
            try {
                Group root = dataFile.getRootGroup();
                processGroup(root);
            }
            catch (ParseException e) {
                // Only this message is kept; the ParseException's detail is not passed on.
                throw new GridException("Error parsing date field in the grid");
            }
            finally {
                dataFile.close();
            }
		
            GridInfo info;
            if(_gridType == GridType.HRAP) {
                info = new HrapInfo();
                // Each grid type gets its own info class and its own type code.
                info.setGridType(410);
            }
            else if (_gridType == GridType.SHG){
                info = new AlbersInfo();
                info.setGridType(420);
            }
            else {
                throw new GridException("Unknown grid type");
            }

            _gridData.initGridInfo(info);

            // Cell info must follow initGridInfo, because it is set on the info object just
            // installed.
            _gridData.getGridInfo().setCellInfo(_lowerLeftCellX, _lowerLeftCellY, _numberOfCellsX, _numberOfCellsY, _cellSize);

            // At least one of start and end must be known; a missing one is filled in one hour
            // away from the other.
            if(_startTime == null) {
                if(_endTime == null) throw new GridException("Unknown start/end times");
            }

            if(_endTime == null) {
                if(_startTime != null) {
                    // A start of 12:00 with no end gives an end of 13:00; copying first leaves
                    // _startTime itself unchanged.
                    _endTime = new HecTime(_startTime);
                    _endTime.addHours(1);
                    _gridData.getGridInfo().setGridTimes(_startTime, _endTime);
                }
            }
            else if(_startTime == null) {
                // Likewise, an end of 13:00 alone gives a start of 12:00.
                _startTime = new HecTime(_endTime);
                _startTime.addHours(-1);
                _gridData.getGridInfo().setGridTimes(_startTime, _endTime);
            }
            else {
                _gridData.getGridInfo().setGridTimes(_startTime, _endTime);
            }

            // Units are always recorded as mm, which is why hundredths of a millimetre are
            // rescaled below.
            _gridData.getGridInfo().setParameterInfo("mm", 1);

            // TODO: This needs to parse the _units and then adjust the data based on what was determined. 1/100 mm is not a standard type.
            if(_units.equals("1/100 mm")) {
                // Rescaling is done in place on _data, so a value of 250 becomes 2.5.
                int i = 0;
                for (float f : _data){
                    _data[i] = f / 100;
                    i++;
                }
            }

            _gridData.setData(_data);
		
        return _gridData;
    }

}
