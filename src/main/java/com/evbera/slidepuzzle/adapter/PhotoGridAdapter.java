/*
 * Grid adapter that shows square thumbnails of drawable resource IDs. The constructor works out
 * one thumbnail size from the screen width and the column, spacing and padding resources, and
 * builds a single LayoutParams that every cell shares. setItemIds supplies the IDs and refreshes
 * the grid. getView then decodes each ID into a bitmap scaled to that size, and shows the launcher
 * icon when decoding returns null.
 */
package com.evbera.slidepuzzle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.util.Effects;

import java.util.ArrayList;

/**
 * Custom adapter. Sets photos on grid.
 */
public class PhotoGridAdapter extends BaseAdapter
{
	/** LayoutInflater */
	private LayoutInflater inflater;
	/** Context reference. */
	private Context context;
	/** stores data. */
	private ArrayList<Integer> itemIds;
	/** Width of each grid. */
	private int thumbWidth = 0;
	/** Height of each grid. */
	private int thumbHeight = 0;
	/**Layout parameters.*/
	private RelativeLayout.LayoutParams thumbLayoutParams;
	/** Width of the screen. */
	private int screenWidth = 0;
	/** Spacing of grid. */
	private float gridSpacing = 0;
	/** Grid columns. */
	private int columns = 0;
	/** Grid padding. */
	private float gridPadding = 0;

	/**
	 *  Holds screen widget.
	 */
	static class ThumbnailHolder
	{
		/**Picture's imageview.*/
		ImageView thumbnail;
	}

	/**
	 * Constructor.
	 * @param context
	 * The context in which this adapter is called.
	 */
	public PhotoGridAdapter(Context context)
	{
		this.context = context;
		this.inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = Effects.getScreenWidth(this.context);

		columns = this.context.getResources().getInteger(R.integer.grid_columns);

		gridSpacing = this.context.getResources().getDimension(R.dimen.grid_view_spacing);

		gridPadding = this.context.getResources().getDimension(R.dimen.grid_view_padding);

		// The free width after gaps and both side paddings is split evenly across the columns, and
		// the cast truncates; e.g. width 720, 3 columns, spacing 10, padding 20 gives (720 - (2*10
		// + 40)) / 3 = 220.
		thumbWidth = (int)((screenWidth - ((columns-1)*(double)gridSpacing + gridPadding*2)) / columns);
		// Cells are square.
		thumbHeight = thumbWidth;
		// This one LayoutParams instance is applied to every thumbnail view.
		thumbLayoutParams = new RelativeLayout.LayoutParams(thumbWidth,
				thumbHeight);

	}
	/**
	 * Items to be added on grid.
	 * @param itemIds
	 * List of items.
	 */
	public void setItemIds(ArrayList<Integer> itemIds)
	{
		// The list is kept as given, not copied.
		this.itemIds = itemIds;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View v = convertView;
		// A new cell is inflated only when there is no recycled view; the holder kept in the tag
		// lets recycled cells skip findViewById.
		if(v == null)
		{
			v = inflater.inflate(R.layout.favorite_gridview_item, null);
			ThumbnailHolder holder = new ThumbnailHolder();
			holder.thumbnail = ((ImageView)v.findViewById(R.id.thumbnail_imageview));
			holder.thumbnail.setLayoutParams(thumbLayoutParams);
			v.setTag(holder);
		}
		Integer resourceId = itemAt(position);
		ThumbnailHolder holder = (ThumbnailHolder)v.getTag();
		// The bitmap is decoded again on every call, for recycled cells too; nothing is cached.
		Bitmap bitmap = Effects.decodeScaledBitmap(context,resourceId.intValue(),thumbWidth,thumbHeight); 
		if(bitmap != null)
			holder.thumbnail.setImageBitmap(bitmap);
		else
			holder.thumbnail.setImageResource(R.drawable.ic_launcher);
		return v;
	}

	@Override
	public int getCount()
	{
		// Before setItemIds is called the grid has no items.
		return this.itemIds != null ? this.itemIds.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		return itemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the item ID.
		return position;
	}

	public Integer itemAt(int position)
	{
		// Returns null when no list is set; ArrayList.get throws for a position outside the list.
		return this.itemIds != null ? this.itemIds.get(position):null;
	}

}
