/*
 * Undoes the current picks: it refreshes the list, relabels the confirm button with the size of
 * selectedUrls and zeroes selectedCount. It then restores the static selectedUrlsAll and
 * selectedIdsAll from their saved copies.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

class ResetSelectionListener implements View.OnClickListener
{
    final TvScreenImageListActivity owner;
    
    ResetSelectionListener(TvScreenImageListActivity activity)
    {    
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.refreshManually(true);
        this.owner.confirmButton.setText("确定(" + this.owner.selectedUrls.size() + ") ");
        this.owner.selectedCount = 0;
        // Clearing before addAll makes the static collections equal to the copies rather than a
        // merge.
        TvScreenImageListActivity.selectedUrlsAll.clear();
        TvScreenImageListActivity.selectedIdsAll.clear();
        TvScreenImageListActivity.selectedUrlsAll.addAll(TvScreenImageListActivity.selectedUrlsCopy);
        TvScreenImageListActivity.selectedIdsAll.addAll(TvScreenImageListActivity.selectedIdsCopy);
    }
}
