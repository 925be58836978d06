/*
 * Request body that carries a start row and a row count for a paged consult query. Gson serializes
 * both fields under their own names along with anything BasicRequest adds.
 */
package com.tellazo.personal.entity.consult;

import com.tellazo.personal.entity.json.BasicRequest;

public class RequestConsult extends BasicRequest
{

    private int startRow;
    private int maxRowCount;
    
    
    /**
     * Leaves startRow and maxRowCount at 0 until the setters are called.
     */
    public RequestConsult()
    {
        super();
    }
    public RequestConsult(int startRow, int maxRowCount)
    {
        super();
        this.startRow = startRow;
        this.maxRowCount = maxRowCount;
    }
    public int getStartRow()
    {
        return startRow;
    }
    public void setStartRow(int startRow)
    {
        this.startRow = startRow;
    }
    public int getMaxRowCount()
    {
        return maxRowCount;
    }
    public void setMaxRowCount(int maxRowCount)
    {
        this.maxRowCount = maxRowCount;
    }
}
