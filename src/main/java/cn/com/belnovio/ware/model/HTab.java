/*
 * Holds one tab's column id, column type and column name, with plain accessors.
 */
package cn.com.belnovio.ware.model;

public class HTab {

    private int columnID;
    private int columnType;
    private String columnName;

    public int getColumnID() { return columnID; }
    public void setColumnID(int columnID) { this.columnID = columnID; }
    public int getColumnType() { return columnType; }
    public void setColumnType(int columnType) { this.columnType = columnType; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
}
