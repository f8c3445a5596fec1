/*
 * Click callback that carries the clicked View and an int position.
 */
package com.lanvitia.pop.interfaces;

import android.view.View;

public interface OnItemRecycleViewClickListener {
    void onItemClick(View view, int pos);
}
