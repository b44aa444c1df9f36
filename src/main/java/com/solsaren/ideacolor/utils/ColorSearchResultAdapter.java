/*
 * Backs a list of ink search results. search takes the current palette's ink library and scores
 * each searchable ink's lower-cased name against the trimmed query with a fuzzy character matcher.
 * It keeps inks scoring above zero and orders them best first. An empty query leaves the list
 * empty. Each row shows the ink's colour as its background, with its name and short name.
 */
package com.solsaren.ideacolor.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.peppermint.Ink;
import com.solsaren.ideacolor.peppermint.InkLibrary;

import java.util.ArrayList;
import java.util.Collections;

public class ColorSearchResultAdapter extends BaseAdapter {

	private ArrayList<Ink> itemList = new ArrayList<Ink>();

	class InkMatch implements Comparable<InkMatch> {
		Ink  ink;
		float score;

		public int compareTo(InkMatch o) {
			// The comparison is reversed, so Collections.sort puts the highest score first; equal
			// scores keep their order because the sort is stable.
			float diff = o.score - this.score;
			return diff > 0 ? +1 : diff == 0 ? 0 : -1;
		}
	}


	public void search(String query) {
		InkLibrary library = StaticData.currentPalette.getLibrary();

		query = query.trim();
		itemList.clear();

		// With an empty query every score stays 0, so no ink is kept.
		boolean searchWithQuery = query.length() > 0;
		int numInks = library.numberOfSearchableInks();

		ArrayList<InkMatch> possibleMatches = new ArrayList<InkMatch>(4);
		for (int i = 0; i < numInks; i++) {
			float score  = 0.0f;
			Ink   ink    = library.searchableInkAtIndex(i);

			if (searchWithQuery) {
				String name = library.searchableNameForInk(ink).toLowerCase();
				score = scoreAgainst(name, query);
				// A name that begins with the query gets 0.1 extra, lifting prefix matches above
				// fuzzy ones.
				if (name.indexOf(query) == 0)
					score += 0.1f;
			}
			if (score > 0) {
				InkMatch match = new InkMatch();
				match.ink   = ink;
				match.score = score;
				possibleMatches.add(match);
			}
		}

		if (query.length() > 0) {
			Collections.sort(possibleMatches);

			for (int i = 0; i < possibleMatches.size(); i++)
				itemList.add(possibleMatches.get(i).ink);
			possibleMatches.clear();
		}

		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Ink getItem(int position) {
		return itemList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so items are reached only by position.
		return 0;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows are inflated once and their child views are cached in a ViewHolder tag, so recycled
		// views skip the lookups.
		if (view == null) {
			view = LayoutInflater.from(StaticData.appContext).inflate(R.layout.search_item, null);
			ViewHolder holder = new ViewHolder();
			holder.root = (View)   view.findViewById(R.id.rootView);
			holder.name = (TextView)view.findViewById(R.id.name);
			holder.code = (TextView)view.findViewById(R.id.code);
			view.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder)view.getTag();
		holder.root.setBackgroundColor(itemList.get(position).getColor());
        holder.name.setText(itemList.get(position).getName());
		holder.code.setText(itemList.get(position).getShortName());

        return view;
	}


	private float __obsolete__scoreAgainst__(String name, String pattern) {
		float bonus = 0.0f;

		if (name.compareTo(pattern) == 0)
			return 1.0f;

		if (pattern.length() == 0)
			return 0.0f;

		int   sl    = pattern.length();
		int   wl    = name.length();
		float score = 0.0f;

		for (int i = 0; i < sl; i++) {
			String c  = pattern.substring(i, i + 1);
			int    l  = name.indexOf(c.toLowerCase());
			int    u  = name.indexOf(c.toUpperCase());
			int    dl = Math.min(l, u);

			if (dl <= -1)  dl = Math.max(l, u);
			if (dl == -1)  return 0.0f; // not found!

			float csc = 0.1f;
			if (name.substring(dl, dl + 1).compareTo(c) == 0)
				csc = 0.2f;

			// Basically, early matches get better scores.
			// Matches against the start of words count even more.
			if (dl == 0) {
				csc += 0.6f;
				if (i == 0)
					bonus += 0.15f;
			}
			else {
				if (name.charAt(dl - 1) == ' ')
					csc += 0.8f;
			}

			name = name.substring(dl + 1);
			score += csc;
		}

		float avgScore = score / (float)sl;
		float wholeScore = avgScore;
		wholeScore += (((float)sl / (float)wl) * avgScore);
		wholeScore /= 2.0f;
		wholeScore /= 1.0f;

		// The bonus is only applied while the score stays below 1.0
		if (bonus > 0.01f && wholeScore + bonus < 1.0f)
			wholeScore += bonus;

		return wholeScore;
	}

	/**
	 * Fuzzy score that returns 1 for an exact match and 0 if any pattern character is absent. Each
	 * pattern character is searched for in the rest of the name after the previous match. The
	 * running csc gains 0.1 for an exact-case hit, 0.6 at the start of that rest (plus a 0.15
	 * bonus for the first character) or 0.8 after a space, and each csc is added to score. For
	 * example, "re" against "red" gives score 0.7 + 1.4 = 2.1, an average of 1.05, then (1.05 +
	 * 2/3 * 1.05) / 2 = 0.875, plus 0.15 gives 1.025.
	 */
	private float scoreAgainst(String name, String pattern) {
		float bonus = 0.0f;

		if (name.compareTo(pattern) == 0)
			return 1.0f;

		if (pattern.length() == 0)
			return 0.0f;

		int   sl    = pattern.length();
		// wl is the full name length, taken before the loop shortens name, so longer names dilute
		// the average.
		int   wl    = name.length();
		float score = 0.0f;
		// The character score accumulates across all characters of the pattern
		float csc   = 0.0f;

		for (int i = 0; i < sl; i++) {
			String c  = pattern.substring(i, i + 1);
			int    l  = name.indexOf(c.toLowerCase());
			int    u  = name.indexOf(c.toUpperCase());
			int    dl = -1;

			// dl becomes the earlier of the lower-case and upper-case positions that exist.
			if (l >= 0 && u >= 0)
				dl = Math.min(l, u);
			else
				if ((l == -1) && (u == -1)) return 0.0f; // not found!
				else if ((l != -1) && (u != -1)) dl = Math.min(l, u);
				else if (l >= 0) dl = l;
				else dl = u;

			if (dl >= 0 && name.substring(dl, dl + 1).compareTo(c) == 0)
				csc += 0.1f;

			// Basically, early matches get better scores.
			// Matches against the start of words count even more.
			if (dl == 0) {
				csc += 0.6f;
				if (i == 0)
					bonus += 0.15f;
			}
			else if (dl >= 0) {
				// dl is above 0 here, so the character before the match is in range.
				if (name.charAt(dl - 1) == ' ')
					csc += 0.8f;
			}

			// Cuts the name after the match so the next pattern character must appear later, which
			// keeps the pattern's order.
			if (dl >= 0) name = name.substring(dl + 1);
			score += csc;
		}

		float avgScore = score / (float)sl;
		float wholeScore = avgScore;
		wholeScore += (((float)sl / (float)wl) * avgScore);
		wholeScore /= 2.0f;
		wholeScore /= 1.0f;

		if (bonus > 0.01f)
			wholeScore += bonus;

		return wholeScore;
	}


	class ViewHolder {
		View      root;
		TextView name;
		TextView code;
	}

}
