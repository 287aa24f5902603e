/*
 * Single-method callback interface whose implementer receives a BaseModel through onItemClick.
 */
package com.galdeto.scanner.utils;

import com.galdeto.scanner.models.BaseModel;

public interface OnItemClickListener {
    void onItemClick(BaseModel model);
}
