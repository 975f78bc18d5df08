/*
 * TextView that loads the asset fonts/description.ttf when it is built from a layout and shows its
 * text in that typeface.
 */
package com.evbera.slidepuzzle;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomDescriptionTextview extends TextView
{

	/** Context in which the view is created. */
    private Context context;
    /** TypeFace name. */
    private String fontName;
    /**
     * Constructor.
     * @param context
     * application context.
     * @param attrs
     * attributes.
     */
	public CustomDescriptionTextview(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
		this.context = context;
		this.fontName = "description.ttf";
		// Runs inside the constructor, so context must be assigned first, as it is just above.
		loadFont();
	}
	
	/**
	 * Loads fonts.
	 */
	private void loadFont()
	{
		final AssetManager assets = context.getAssets();
		StringBuilder sb = new StringBuilder();
		sb.append("fonts/").append(fontName);
		// A missing font asset makes createFromAsset throw, which fails inflation of the layout
		// holding this view.
		Typeface font = Typeface.createFromAsset(assets, sb.toString());
		setTypeface(font);
	}
	
	@Override
	public void setTypeface(Typeface typeface) 
	{
	        super.setTypeface(typeface);
	   
	}
}
