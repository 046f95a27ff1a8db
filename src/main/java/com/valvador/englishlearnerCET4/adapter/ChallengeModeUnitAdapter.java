/*
 * Renders each unit in the challenge-mode unit grid. getView inflates a row or reuses a recycled
 * one, then fills in the unit number, a lock icon, a star rating derived from the unit's best
 * grade and a click handler for that unit. The child views are cached in a viewHolder stored as
 * the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.valvador.englishlearnerCET4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvador.englishlearnerCET4.R;
import com.valvador.englishlearnerCET4.Unit;
import com.valvador.englishlearnerCET4.UnitAdapter;

import java.util.List;

public class ChallengeModeUnitAdapter extends UnitAdapter {
    /**
     * Holds a row's child views so a recycled row skips the lookups; it is attached with setTag
     * and read back with getTag.
     */
    public class viewHolder {
        private RatingBar unitRating;
        private TextView unit_id;
        private ImageView unit_lock;
        private ImageView unit_super_god;
    }

    public ChallengeModeUnitAdapter(Context context, List<Unit> info) {
        super(context, info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        viewHolder holder;

        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.unititem_cm, null);
            holder.unit_id = convertView.findViewById(R.id.unitId);
            holder.unitRating = convertView.findViewById(R.id.ratingBar1);
            holder.unit_lock = convertView.findViewById(R.id.unitlock);
            holder.unit_super_god = convertView.findViewById(R.id.unitSuperGod);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // context and mUnitList are inherited from UnitAdapter.
        final Unit u = mUnitList.get(position);

        holder.unit_id.setText("" + u.id);

        if (u.isLocked)
            holder.unit_lock.setVisibility(View.VISIBLE);
        else
            holder.unit_lock.setVisibility(View.INVISIBLE);

        // Hidden first because a recycled row may still show it from an earlier unit; only
        // BeyoundGod turns it back on.
        holder.unit_super_god.setVisibility(View.INVISIBLE);
        // BeyoundGod falls through to show the full rating as well
        switch(u.topGrade){
        case BeyoundGod: holder.unit_super_god.setVisibility(View.VISIBLE);
        case God:
        case S_Plus:holder.unitRating.setRating(3);break;
        case S: 
        case S_Minus:holder.unitRating.setRating(2.5f);break;
        case A_Plus:
        case A:holder.unitRating.setRating(2);break;
        case A_Minus:
        case B_Plus:holder.unitRating.setRating(1.5f);break;
        case B:
        case B_Minus:
        case C_Plus:holder.unitRating.setRating(1);break;

        case C:
        case C_Minus:holder.unitRating.setRating(0.5f);break;

        case D:
        case E:
        case F:
            holder.unitRating.setRating(0);
            break;
        default:
            break;
        }
        
        // A new listener is set on every bind, so a recycled row acts on the unit it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new btnClickEvent(u));

        return convertView;
    }
}
