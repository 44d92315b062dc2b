/*
 * Shows one e-book's details and lets the user borrow, return or reserve it. onCreate reads the
 * book id from the launching intent, wires the app bar and buttons, and starts the first load.
 * requestEbook fills the views and stores the book's status code in the status field. onBorrow
 * reads that field to choose the endpoint and action, then calls requestEbook again so the button
 * label follows the new state. onExample opens a sample page for the same id in WebViewActivity.
 */
package com.prilano.ui.reuse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ilovelibrary.v3.patch1.kwp.R;
import com.prilano.services.MyServices;
import com.prilano.services.model.Content;
import com.prilano.services.model.Contents;
import com.prilano.services.model.ResponseApi;
import com.prilano.utils.Constant;
import com.prilano.utils.Utils;

import kwp.vlcloud.netcom.ilovelibrary.v3.patch1.kwp.databinding.ActivityBookDetailBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookDetailActivity extends AppCompatActivity implements Constant {

    private String TAG = BookDetailActivity.class.getName();
    private ActivityBookDetailBinding binding;
    private Bundle bundle;
    /**
     * Last status code received by requestEbook; it stays 0 until a load succeeds, and onBorrow
     * treats 0 the same as 1.
     */
    private int status;
    private String nid;
    /**
     * Built lazily by whichever of requestEbook or onBorrow runs first, then reused by both.
     */
    private Retrofit retrofit;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBookDetailBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);
        bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with the KEY_BUNDLE_NID extra set.
        nid = bundle.getString("KEY_BUNDLE_NID");

        setUpAppBar();
        requestEbook();
        setupOnRefresh();
        binding.borrowBtn.setOnClickListener(view -> onBorrow());
        binding.exampleBtn.setOnClickListener(view -> onExample());
    }

    private void setUpAppBar() {
        binding.appbarBack.backBtn.setOnClickListener(view -> finish());
        binding.appbarBack.titleAppbar.setText("");
        binding.appbarBack.getRoot().setBackgroundColor(getColor(R.color.colorSystemGray5));
        binding.appbarBack.backBtn.setColorFilter(getColor(R.color.colorMain));
    }

    private void setupOnRefresh() {
        // The refresh spinner is cleared as soon as requestEbook has queued its call, not when the
        // reply arrives; the progress circle is what tracks the load in flight.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            requestEbook();
            if (binding.swipeRefreshLayout.isRefreshing()) {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void requestEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://ebook-service.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // The query carries the user id from Utils.getUid() and this screen's nid, so the reply
        // describes this book for this user.
        Call<Contents> service = retrofit.create(MyServices.class).getContent("http://ebook-service.example/silovelibrarydotnet//get_ebook.json?uid=" + Utils.getUid() + "&nid=" + nid);
        service.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                // Content is shown only when HTTP succeeded, the body reports a true result, and
                // the output list is non-empty; otherwise the views keep their previous state and
                // only the progress circle is hidden below.
                if (response.isSuccessful() && response.body().isResult() && response.body().getOutput().size() > 0) {
                    binding.rootContentScrollview.setVisibility(View.VISIBLE);
                    // Only the first record of the output list is used.
                    Content content = response.body().getOutput().get(0);
                    Glide.with(BookDetailActivity.this)
                            .load(content.getCoverurl())
                            .error(R.drawable.splash_screen)
                            .placeholder(R.drawable.splash_screen)
                            .into(binding.ebookImage);
                    Log.d(TAG, content.getCoverurl());
                    // Codes 1 to 4 each get their own label; any other code leaves whatever label
                    // the button already had.
                    switch (content.getStatus()) {
                        case 1:
                            binding.borrowBtn.setText("ยืม");
                            break;
                        case 2:
                            binding.borrowBtn.setText("คืน");
                            break;
                        case 3:
                            binding.borrowBtn.setText("จอง");
                            break;
                        case 4:
                            binding.borrowBtn.setText("กำลังจอง");
                            break;
                    }
                    // Stored after the label is set so the action onBorrow sends matches what the
                    // button shows.
                    status = content.getStatus();
                    binding.ebookName.setText(content.getNode_title());
                    binding.ebookAuthor.setText(content.getAuthor());
                    binding.ebookPublisher.setText(content.getPublisher_name());
                    binding.ebookYear.setText(content.getPrint_year());
                    binding.ebookCategory.setText(content.getCategory_name());
                    binding.ebookSubCategory.setText(content.getSub_category_name());
                    // A sub-category of "-" hides the whole sub-category row instead of showing
                    // the dash.
                    if (content.getSub_category_name().equals("-")){
                        binding.layoutSubCategory.setVisibility(View.GONE);
                    }else {
                        binding.layoutSubCategory.setVisibility(View.VISIBLE);
                    }

                    binding.ebookQty.setText(content.getQty());
                    binding.ebookDescription.setText(content.getDescription());
                }
                // Reached on every response, including rejected or empty ones, so the spinner
                // never stays up after a reply.
                binding.progressCircular.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable t) {
                Log.d(TAG, "Request news data fail : " + t);
                // Exceptions from these view updates are caught and ignored so the failure
                // callback itself cannot throw.
                try {
                    binding.rootContentScrollview.setVisibility(View.GONE);
                    binding.progressCircular.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Picks the endpoint and buttontype from status. Example: status 2 sends "return" to
     * add_borrow_return; status 3 sends "reserve" to add_borrow_book; status 1, 4 or 0 keeps
     * "borrow" on add_borrow_book.
     */
    private void onBorrow() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        String buttonType = "borrow";
        String apiPoint = "add_borrow_book";
        switch (status) {
            case 1:
                break;
            case 2:
                buttonType = "return";
                apiPoint = "add_borrow_return";
                break;
            case 3:
                buttonType = "reserve";
                break;
        }
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://ebook-service.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        MyServices service = retrofit.create(MyServices.class);
        String url = "http://ebook-service.example/silovelibrarydotnet/" + apiPoint + ".json?uid=" + Utils.getUid() + "&ebookid=" + nid + "&buttontype=" + buttonType;
        Log.d(TAG, "onBorrow" + url);
        Call<ResponseApi> call = service.borrow(url);
        call.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // On a rejected reply the message is toasted and the spinner hidden, with no
                // reload, so status and label stay as they were.
                if (!response.isSuccessful()) {
                    // an unsuccessful response carries no parsed body
                    String message = response.body() != null ? response.body().getMessage() : response.message();
                    Toast.makeText(BookDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    binding.progressCircular.setVisibility(View.GONE);
                    return;
                }
                // On success the reply message is toasted and the book is reloaded; that reload
                // hides the spinner and updates status and the button label.
                Toast.makeText(BookDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                requestEbook();
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                try {
                    binding.progressCircular.setVisibility(View.GONE);
                    Toast.makeText(BookDetailActivity.this, t.toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Builds the sample-page address from nid and opens WebViewActivity with it and a fixed title.
     */
    private void onExample() {
        String url = "http://ebook-service.example/tm/example-ebook/" + nid;
        Log.d(TAG, "URL : " + url);
        startActivity(new Intent(BookDetailActivity.this, WebViewActivity.class)
                .putExtra("KEY_BUNDLE_URL", url)
                .putExtra("KEY_BUNDLE_TITLE", "ตัวอย่างหนังสือ"));
    }

}
