/*
 * List adapter for score rows, each showing the row number, time, moves and whether a hint was
 * taken, with one row highlighted. setScores supplies the records and refreshes the list.
 * setHighlightPosition does not refresh, so a new highlight shows only once rows are redrawn.
 * release drops the list, inflater and context, and getCount then returns 0.
 */
package com.evbera.slidepuzzle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.model.ScoreRecord;

import java.util.ArrayList;

/**
 * Custom adapter.
 */
public class ScoreListAdapter extends BaseAdapter
{
	/** LayoutInflater */
	private LayoutInflater inflater;
	/** Context reference. */
	private Context context;
	/** Scores. */
	private ArrayList<ScoreRecord> scores;
	/** Highlight position. */
	private int highlightPosition;
	/** Yes text. */
	private String yesText;
	/** No text. */
	private String noText;
	/**
	 * Constructor.
	 * @param context
	 * The context in which this adapter is called.
	 */
	public ScoreListAdapter(Context context)
	{
		this.context = context;
		// The yes and no strings are looked up once here and reused for every row.
		this.yesText = this.context.getString(R.string.yes);
		this.noText = this.context.getString(R.string.no);
		this.inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Set the highlight position.
	 * @param position
	 * the hightlight position.
	 */
	public void setHighlightPosition(int position)
	{
		// The field starts at 0, so the first row is highlighted until another position is set.
		this.highlightPosition = position;
	}
	/**
	 * Sets the data
	 * @param scores
	 * scores data.
	 */
	public void setScores(ArrayList<ScoreRecord> scores)
	{
		this.scores = scores;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		final ScoreRecord score = scoreAt(pos);
		View v = convertView;
		// A row is inflated only when no recycled view is given; its four text views are cached in
		// the tag holder.
		if(v ==  null)
		{			
			v = inflater.inflate(R.layout.scorelist_layout, null);
			ScoreRowHolder holder = new ScoreRowHolder();
			holder.numberView = (TextView)v.findViewById(R.id.no_textview);
			holder.timeView = (TextView)v.findViewById(R.id.time_textview);
			holder.movesView = (TextView)v.findViewById(R.id.moves_textview);
			holder.helpView = (TextView)v.findViewById(R.id.helptaken_textview);
			v.setTag(holder);
		}
		ScoreRowHolder holder = (ScoreRowHolder)v.getTag();
		// With no record at this position, the view is returned with whatever it last showed.
		if(holder != null && score != null)
		{
			holder.movesView.setText(score.getMoves());
			holder.timeView.setText(score.getTime());
			// Row numbers start at 1: position 0 shows "1".
			holder.numberView.setText(String.valueOf(pos+1));
			// Only "true", in any letter case, shows the yes text; any other value, such as
			// "false" or "1", shows no.
			if(score.getHintTaken().equalsIgnoreCase("true"))
			holder.helpView.setText(this.yesText);
			else
			holder.helpView.setText(this.noText);
			// The background is set in both branches because a recycled view may still carry the
			// highlight from another row.
			if(highlightPosition == pos)
				v.setBackgroundResource(R.drawable.rounded_rectangle_blue_border);
			else
				v.setBackgroundResource(R.color.transparent);
		}
		return v;
	}
	@Override
	public int getCount()
	{
		return this.scores != null ? this.scores.size():0;
	}
	@Override
	public Object getItem(int location)
	{
		return scoreAt(location);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Returns data in the ArrayList.
	 * @param position
	 * The position.
	 * @return
	 * Score record.
	 */
	public ScoreRecord scoreAt(int position)
	{
		// Returns null when no list is set; ArrayList.get throws for a position outside the list.
		return this.scores != null ? this.scores.get(position):null;
	}
	/**
	 * Holds screen widgets.
	 */
	static class ScoreRowHolder
	{
		TextView timeView;
		TextView movesView;
		TextView numberView;
		TextView helpView;
	}
	/** 
	 * Releases the held references.
	 */
	public void release()
	{
		// After this call getView cannot inflate new rows, because the inflater is gone.
		scores = null;
		inflater = null;
		context = null;
	}
}
