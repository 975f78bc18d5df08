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
	public static class ScoreComparator implements Comparator
	{
		boolean ascending;

		public ScoreComparator(boolean ascending)
		{
			this.ascending = ascending;
		}

		@Override
		public int compare(Object arg0, Object arg1)
		{
			Long firstScore = Long.parseLong(((ScoreRecord) arg0).getSeconds());
			Long secondScore = Long.parseLong(((ScoreRecord) arg1).getSeconds());
			return ascending ? firstScore.compareTo(secondScore) : secondScore.compareTo(firstScore);
		}

	}
}
