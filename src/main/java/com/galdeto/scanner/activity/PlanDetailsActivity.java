/*
 * Hosts a PlanDetailsFragment, chosen by the launching intent's "type" extra, under a toolbar
 * titled "Plan Summary" with an up arrow. Tapping the arrow finishes the activity, and onDestroy
 * drops the held view references.
 */
package com.galdeto.scanner.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.galdeto.scanner.R;
import com.galdeto.scanner.fragment.PlanDetailsFragment;

public class PlanDetailsActivity extends AppCompatActivity {
    Toolbar toolbar;
    View viewPlanItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details);
        // The launching intent must carry extras; a null bundle would fail at the getString call
        // below.
        Bundle bundle = getIntent().getExtras();

        Bundle params = new Bundle();
        params.putString("content_type", "Plan Details");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Plan Summary ");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().add(R.id.activity_details, PlanDetailsFragment.getInstance(bundle.getString("type"))).commit();
        // Runs the add at once, so the fragment is attached before onCreate returns.
        manager.executePendingTransactions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toolbar = null;
        viewPlanItem = null;
    }
}
