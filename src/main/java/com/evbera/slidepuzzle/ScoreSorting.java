package com.evbera.slidepuzzle;

import com.evbera.slidepuzzle.model.ScoreRecord;

import java.util.Comparator;

/**
 * Another way of sorting. We use below custom comparator
 * for the sorting of arraylists containing the scores.
 *
 */
public class ScoreSorting
{
	public static class ScoreComparator implements Comparator<ScoreRecord>
	{
		boolean ascending;

		public ScoreComparator(boolean ascending)
		{
			this.ascending = ascending;
		}

		@Override
		public int compare(ScoreRecord first, ScoreRecord second)
		{
			Long firstScore = Long.parseLong(first.getSeconds());
			Long secondScore = Long.parseLong(second.getSeconds());
			return ascending ? firstScore.compareTo(secondScore) : secondScore.compareTo(firstScore);
		}

	}
}
