/*
 * Single-method callback interface whose implementer receives onCreatePlanCalled notifications.
 */
package com.galdeto.scanner.utils;

public interface FragmentListener {
    public void onCreatePlanCalled();
}
