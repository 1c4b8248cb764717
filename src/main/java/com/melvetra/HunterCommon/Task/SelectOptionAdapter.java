/*
 * Backs a list of options with checkbox rows and records which ones are checked, in single- or
 * multi-select mode. getView binds each row and tags its checkbox with its position. A row click
 * (onItemClick) or a tap on the checkbox reaches onCheckedChanged, which updates checkedStates
 * and, in single mode, moves the one selection through updateSingleSelection. getSelectedValues
 * reads the option values back from that state.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.InputSpecsDto;

public class SelectOptionAdapter extends BaseAdapter
        implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    static class OptionViewHolder {
        TextView title;
        CheckBox checkBox;
    }

    protected final LayoutInflater inflater;

    List<InputSpecsDto.SelectInputSpecDto.OptionDto> options;
    /**
     * Checkbox of the currently selected row in single mode, used to uncheck it when another row
     * is chosen.
     */
    CheckBox checkedBox = null;
    /**
     * One flag per option by position; this is the state that counts, since recycled checkboxes
     * only mirror it.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<>();
    int selectedPosition = -1;
    boolean singleSelect = false;

    public SelectOptionAdapter(Context context, List<InputSpecsDto.SelectInputSpecDto.OptionDto> options, boolean single) {
        this.inflater = LayoutInflater.from(context.getApplicationContext());
        this.options = options;
        this.singleSelect = single;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;

        // Rebuilds the flags, all false, whenever the option count has changed, so get(position)
        // below stays in range.
        if(checkedStates.size() != getCount()) {
            resetCheckedStates(getCount());
        }

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.question_multi_choosen_list_item, null);
            holder = new OptionViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.checkBox.setOnCheckedChangeListener(this);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        InputSpecsDto.SelectInputSpecDto.OptionDto item = (InputSpecsDto.SelectInputSpecDto.OptionDto) getItem(position);
        // The position tag lets onCheckedChanged find which flag to update; it is set on every
        // bind because rows are recycled.
        holder.checkBox.setTag(position);
        if(item != null) {
            holder.title.setText(item.text);
            // The listener is detached while the stored state is restored, so binding a row does
            // not count as a user change.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedStates.get(position));
            holder.checkBox.setOnCheckedChangeListener(this);
        }

        return convertView;
    }

    private void resetCheckedStates(int cnt) {
        checkedStates.clear();
        for(; cnt > 0; cnt--) {
            checkedStates.add(false);
        }
    }

    /**
     * Keeps a single selection. With row 2 selected and row 5 checked, the box at 2 is unchecked,
     * flag 2 is cleared and selectedPosition becomes 5. Unchecking the old box re-enters this
     * method with its own position, which only reassigns the same fields.
     */
    private void updateSingleSelection(CheckBox checkBox, boolean checked) {
        int currPos = (int)checkBox.getTag();
        if(selectedPosition != currPos) {
            if(selectedPosition >= 0) {
                if(checked) {
                    if(checkedBox != checkBox) {
                        checkedBox.setChecked(false);
                    }
                    checkedStates.set(selectedPosition, false);
                } else {
                    selectedPosition = -1;
                }
            }
        }
        selectedPosition = currPos;
        checkedBox = checkBox;
    }

    public ArrayList<String> getSelectedValues() {
        ArrayList<String> result = new ArrayList<>();
        if(!singleSelect) {
            // Walks backwards, so values come out in reverse position order: flags [true, false,
            // true] give option 2's value, then option 0's.
            for(int i = checkedStates.size(); i > 0; i--) {
                if(checkedStates.get(i - 1)) {
                    result.add(options.get(i - 1).value);
                }
            }
        } else {
            if(selectedPosition >= 0) {
                result.add(options.get(selectedPosition).value);
            }
        }
        return result;
    }
    /* implements OnItemClickListener */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("tag", "onItemClick " + position);
        OptionViewHolder holder = (OptionViewHolder) view.getTag();
        // In single mode a click on an already checked row does nothing, so the selection cannot
        // be cleared this way.
        if (!singleSelect || !holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        }
    }

    /* implements OnCheckedChangeListener */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (singleSelect) {
            updateSingleSelection((CheckBox) buttonView, isChecked);
        }
        checkedStates.set((int)buttonView.getTag(), isChecked);
    }
}
