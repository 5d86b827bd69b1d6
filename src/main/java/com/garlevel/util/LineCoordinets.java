/*
 * Steps a point along a straight line in 14-bit fixed point, one unit of the longer axis per step.
 * setLineParameters fixes the two per-step adders. UpdateLinePixels and SkipLinePixels add the
 * adders to the running offsets and turn the offsets into pixel positions in _iCurrentPixelX and
 * _iCurrentPixelY.
 */
package com.garlevel.util;

public class LineCoordinets {

	
	
	public                   int              _iInitialX;
    public                   int              _iInitialY;
    public                   int              _iCurrentX;
    public                   int              _iCurrentY;
    public                   int              _iFinalX;
    public                   int              _iFinalY;
    
    public                   int              iCoordinateXAdder;
    public                   int              iCoordinateYAdder;
    
    public                   int              _iCurrentPixelX;
    public                   int              _iCurrentPixelY;
    
    public                   boolean          lineOver = false;
    
    public                   int              _iLineDealyCnt = 0;
    
    public static final      int              LINE_END_CHECK_RECT_WIDTH = 6;
    
    // Adders and current positions are in 14-bit fixed point
    public void setLineParameters( int _iInitialX,int _iInitialY,int _iFinalX,int _iFinalY )
    {
    	this._iCurrentX = 0;
    	this._iInitialX = _iInitialX;
    	
    	this._iCurrentY = 0;
    	this._iInitialY = _iInitialY;
    	
    	this._iFinalX   = _iFinalX;
    	this._iFinalY   = _iFinalY;
    	
    	int xDifference = Math.abs( _iFinalX - _iInitialX );
    	int yDifference = Math.abs( _iFinalY - _iInitialY );
    	
    	// The longer axis gets an adder of 1<<14 and the other axis its ratio. From (0,0) to
    	// (10,4) the X adder is 16384 and the Y adder is 65536/10 = 6553, so five steps reach
    	// pixel (5,1).
    	if( xDifference < yDifference || xDifference==0 )
    	{
    		if( yDifference != 0 ){
    			iCoordinateXAdder = ( xDifference << 14 ) / yDifference;
    			iCoordinateYAdder = ( yDifference << 14 ) / yDifference;
    		}    	    	
    		else{
    			// Reached only when both differences are zero, which leaves a line that never
    			// moves.
    			if( xDifference==0 )
    				iCoordinateXAdder = 0;
    			if( yDifference==0 )
    				iCoordinateYAdder = 0;
    		}
    	}
    	else
    	{
    		iCoordinateXAdder = ( xDifference << 14 ) / xDifference;
    		iCoordinateYAdder = ( yDifference << 14 ) / xDifference;
    	}

    	// Negative adders shift arithmetically, so a single step of -6553 already gives a pixel
    	// offset of -1.
    	if( _iFinalX < _iInitialX )
    		iCoordinateXAdder = 0 - iCoordinateXAdder;
    	
    	if( _iFinalY < _iInitialY )
    		iCoordinateYAdder = 0 - iCoordinateYAdder;
    	
    	_iLineDealyCnt  = 0;
    	lineOver       = false;
    }

    public void UpdateLinePixels( int iUpdateSpeed )
    {
    	// A negative speed slows the line. With -3, the first three calls only count, and the
    	// fourth resets the counter and moves one step, so the point moves once every four calls.
    	if( iUpdateSpeed < 0 )
    	{
    		if( _iLineDealyCnt < Math.abs( iUpdateSpeed ) )
    		{
    			_iLineDealyCnt++;
        		return;
    		}
    		
    		_iLineDealyCnt = 0;
    	}
    	
    	if( iUpdateSpeed < 0 )
    		iUpdateSpeed = 1;
    	

    	// A positive speed moves that many steps at once; zero moves nothing but still refreshes
    	// the pixel fields.
    	for( int iI=0;iI < iUpdateSpeed;iI++ )
    	{
    		_iCurrentX      += iCoordinateXAdder;
    		_iCurrentY      += iCoordinateYAdder;
    	}
    	
    	_iCurrentPixelX = _iInitialX + ( _iCurrentX >> 14 );
     	_iCurrentPixelY = _iInitialY + ( _iCurrentY >> 14 );
    	
    }
    
    /**
     * Moves iUpdateSpeed steps; the second argument is not used.
     */
    public void SkipLinePixels( int iUpdateSpeed , int iUnused)
    {
	    for( int iI=0;iI < iUpdateSpeed;iI++ )
	    {
	    	_iCurrentX      += iCoordinateXAdder;
			_iCurrentY      += iCoordinateYAdder;
	    	
			_iCurrentPixelX = _iInitialX + ( _iCurrentX >> 14 );
	     	_iCurrentPixelY = _iInitialY + ( _iCurrentY >> 14 );			
    	}
    }       
    public void SkipLinePixels( int iUpdateSpeed )
    {
    	// Same stepping as the two-argument form; a count of zero or less leaves the position
    	// unchanged.
    	for (int i = 0; i < iUpdateSpeed; i++) {
    		_iCurrentX      += iCoordinateXAdder;
    		_iCurrentY      += iCoordinateYAdder;
    		
    		_iCurrentPixelX = _iInitialX + ( _iCurrentX >> 14 );
    		_iCurrentPixelY = _iInitialY + ( _iCurrentY >> 14 );
    	}
    }    
    
}
