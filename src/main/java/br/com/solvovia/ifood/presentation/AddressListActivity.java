/*
 * Lets the user pick one of the addresses passed in the intent. AddressAdapter shows the list, and
 * a tap returns that address to the caller and closes the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.adapter.AddressAdapter;

import com.ifood.webservice.model.account.Address;

import java.util.List;

/**
 * Lists the addresses of the "addressList" extra; the one tapped goes back as RESULT_OK extra
 * "address".
 */
public class AddressListActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setupToolbar();
        enableBackNavigation();
        setTitle(R.string.address_list_title);

        // The cast is unchecked, so the extra must hold a List of Address. The same list backs the
        // adapter and the click handler, so a tapped position indexes the item shown there.
        final List<Address> addresses = (List<Address>) getIntent().getSerializableExtra("addressList");
        ListView list = (ListView) findViewById(R.id.address_list);
        list.setAdapter(new AddressAdapter(this, addresses));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("address", addresses.get(position));
                // Leaving with back instead keeps the default canceled result, with no address.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
