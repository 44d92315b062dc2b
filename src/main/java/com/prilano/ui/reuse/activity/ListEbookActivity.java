/*
 * Shows a paged, endlessly scrolling list of e-books for one of five list kinds, chosen by the
 * KEY_BUNDLE_TYPE_ACTION extra. Each kind has its own request method that builds a query with the
 * user id and currentPage, appends the returned items to contents, notifies the adapter and
 * advances currentPage. The scroll listener asks for the next page when the last item is fully
 * visible and isLoading is false. Pull-to-refresh replaces the list, rebuilds the adapter and
 * restarts at page 1. Tapping an item opens BookDetailActivity with that item's nid.
 */
package com.prilano.ui.reuse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilano.adapter.EbookAdapter;
import com.prilano.services.MyServices;
import com.prilano.services.model.Content;
import com.prilano.services.model.Contents;
import com.prilano.utils.Constant;
import com.prilano.utils.Utils;

import java.util.ArrayList;

import kwp.vlcloud.netcom.ilovelibrary.v3.patch1.kwp.databinding.ActivityListEbookBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ListEbookActivity extends AppCompatActivity implements Constant {

    private final String TAG = ListEbookActivity.class.getName();
    private ActivityListEbookBinding binding;
    private Bundle bundle;
    private String typeAction; //    categoryEbook, recEbook, popularEbook, newEbook, categorySubEbook
    private LinearLayoutManager layoutManager;
    /**
     * Handed to each new EbookAdapter in setUpRecyclerView; request callbacks append to it and
     * call notifyDataSetChanged, and refresh assigns a new list before building a new adapter over
     * it.
     */
    private ArrayList<Content> contents = new ArrayList<>();
    private EbookAdapter ebookAdapter;
    private Retrofit retrofit;
    private View rootView;

    /**
     * Sent as the orderby value by requestPopularEbook.
     */
    private String orderbyPopular = "ib.field_bestsellers_value";
    /**
     * Sent as the orderby value by requestRecEbook.
     */
    private String orderbyRecommend = "recommend";
    /**
     * Next page to request. It starts at 1, rises only after a page returns at least one item, and
     * is reset to 1 on refresh.
     */
    private int currentPage = 1;
    /**
     * Starts true so no scroll can start a load before the first reply. Every callback clears it,
     * and the scroll listener sets it after queueing a request, so a second page is not asked for
     * while one is pending.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListEbookBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);
        // Besides the type, setupComponent reads KEY_BUNDLE_TITLE, and the category kinds read
        // their category ids from this bundle.
        bundle = getIntent().getExtras();
        /**
         * categoryEbook, recEbook, popularEbook, newEbook, categorySubEbook
         */
        typeAction = bundle.getString("KEY_BUNDLE_TYPE_ACTION");
        setupComponent();
        // The adapter must exist before any request is queued, because every success callback
        // calls notifyDataSetChanged on it.
        setUpRecyclerView();
        // A string switch throws NullPointerException on a null typeAction; an unmatched value
        // starts no request, so the list stays empty.
        switch (typeAction) {
            case "recEbook":
                requestRecEbook();
                break;
            case "popularEbook":
                requestPopularEbook();
                break;
            case "newEbook":
                requestNewEbook();
                break;
            case "categoryEbook":
                requestCategoryEbook();
                break;
            case "categorySubEbook":
                requestSubCategoryEbook();
                break;
        }

    }

    private void setupComponent() {
        binding.appbarBack.backBtn.setOnClickListener(view -> finish());
        binding.appbarBack.titleAppbar.setText(bundle.getString("KEY_BUNDLE_TITLE"));
        binding.appbarBack.titleAppbar.setSelected(true);
        // Clearing the list, rebuilding the adapter and resetting isLoading and currentPage all
        // happen before the request, so page 1 fills an empty list and the scroll listener stays
        // idle until the reply arrives.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            contents = new ArrayList<>();
            setUpRecyclerView();
            isLoading = true;
            currentPage = 1;
            switch (typeAction) {
                case "recEbook":
                    requestRecEbook();
                    break;
                case "popularEbook":
                    requestPopularEbook();
                    break;
                case "newEbook":
                    requestNewEbook();
                    break;
                case "categoryEbook":
                    requestCategoryEbook();
                    break;
                case "categorySubEbook":
                    requestSubCategoryEbook();
                    break;
            }
        });
    }

    /**
     * Requests pages with no orderby or filter parameters.
     */
    private void requestNewEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://ebook-service.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        Call<Contents> service = retrofit.create(MyServices.class).getContents("http://ebook-service.example/silovelibrarydotnet//get_ebooks.json?uid=" + Utils.getUid()+"&page="+currentPage);
        service.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                // With items, they are appended and the page advances. On an empty output, a false
                // result or an HTTP error, only isLoading is cleared, so currentPage stays the
                // same and the next scroll to the bottom asks for that same page again.
                if (response.isSuccessful() && response.body().isResult() && response.body().getOutput().size() > 0) {
                    ArrayList<Content> contentArrayList = response.body().getOutput();
                    for (Content content : contentArrayList) {
                        contents.add(content);
                    }
                    ebookAdapter.notifyDataSetChanged();
                    isLoading = false;
                    currentPage++;
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.progressCircular.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    binding.progressCircular.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable t) {
                Log.d(TAG, "Request news data fail : " + t);
                isLoading = false;
                try {
                    binding.progressCircular.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        // Runs right after enqueue, so the refresh indicator is hidden before the reply, and the
        // progress circle shows the load.
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same flow as requestNewEbook, with the recommend ordering added to the query.
     */
    private void requestRecEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://ebook-service.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // Example: on page 3 the query ends with "&orderby=recommend&page=3".
        Call<Contents> service = retrofit.create(MyServices.class).getContents("http://ebook-service.example/silovelibrarydotnet//get_ebooks.json?uid=" + Utils.getUid() + "&orderby=" + orderbyRecommend+"&page="+currentPage);
        service.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                if (response.isSuccessful() && response.body().isResult() && response.body().getOutput().size() > 0) {
                    ArrayList<Content> contentArrayList = response.body().getOutput();
                    for (Content content : contentArrayList) {
                        contents.add(content);
                    }
                    ebookAdapter.notifyDataSetChanged();
                    isLoading = false;
                    currentPage++;
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.progressCircular.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    binding.progressCircular.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable t) {
                Log.d(TAG, "Request news data fail : " + t);
                isLoading = false;
                try {
                    binding.progressCircular.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same flow as requestNewEbook, with orderbyPopular as the ordering.
     */
    private void requestPopularEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://ebook-service.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        Call<Contents> service = retrofit.create(MyServices.class).getContents("http://ebook-service.example/silovelibrarydotnet//get_ebooks.json?uid=" + Utils.getUid() + "&orderby=" + orderbyPopular+"&page="+currentPage);
        service.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                if (response.isSuccessful() && response.body().isResult() && response.body().getOutput().size() > 0) {
                    ArrayList<Content> contentArrayList = response.body().getOutput();
                    for (Content content : contentArrayList) {
                        contents.add(content);
                    }
                    ebookAdapter.notifyDataSetChanged();
                    isLoading = false;
                    currentPage++;
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.progressCircular.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    binding.progressCircular.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable t) {
                Log.d(TAG, "Request news data fail : " + t);
                isLoading = false;
                try {
                    binding.progressCircular.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Filters by both category and sub-category ids from the bundle. Example: category "12",
     * sub-category "3", page 2 gives "&where=and+rc.field_category_tid=12&wheresub=3&page=2". A
     * missing extra is concatenated as the text "null".
     */
    private void requestCategoryEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://ebook-service.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        Call<Contents> service = retrofit.create(MyServices.class).getContents("http://ebook-service.example/silovelibrarydotnet//get_ebooks.json?uid=" + Utils.getUid()
                + "&where=and+rc.field_category_tid=" + bundle.getString("KEY_BUNDLE_CATEGORY_ID")
                + "&wheresub=" + bundle.getString("KEY_BUNDLE_SUBCATEGORY_ID")
                +"&page="+currentPage);
        service.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                if (response.isSuccessful() && response.body().isResult() && response.body().getOutput().size() > 0) {
                    ArrayList<Content> contentArrayList = response.body().getOutput();
                    for (Content content : contentArrayList) {
                        contents.add(content);
                    }
                    ebookAdapter.notifyDataSetChanged();
                    isLoading = false;
                    currentPage++;
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.progressCircular.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    binding.progressCircular.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable t) {
                Log.d(TAG, "Request news data fail : " + t);
                isLoading = false;
                try {
                    binding.progressCircular.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Like requestCategoryEbook but sends only the category filter, with no wheresub parameter.
     */
    private void requestSubCategoryEbook() {
        binding.progressCircular.setVisibility(View.VISIBLE);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://ebook-service.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        Call<Contents> service = retrofit.create(MyServices.class).getContents("http://ebook-service.example/silovelibrarydotnet//get_ebooks.json?uid=" + Utils.getUid()
                + "&where=and+rc.field_category_tid=" + bundle.getString("KEY_BUNDLE_CATEGORY_ID")
                +"&page="+currentPage);
        service.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                if (response.isSuccessful() && response.body().isResult() && response.body().getOutput().size() > 0) {
                    ArrayList<Content> contentArrayList = response.body().getOutput();
                    for (Content content : contentArrayList) {
                        contents.add(content);
                    }
                    ebookAdapter.notifyDataSetChanged();
                    isLoading = false;
                    currentPage++;
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.progressCircular.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    binding.progressCircular.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable t) {
                Log.d(TAG, "Request news data fail : " + t);
                isLoading = false;
                try {
                    binding.progressCircular.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds a new layout manager and adapter over the current contents. It is called once from
     * onCreate and again on every refresh.
     */
    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(ListEbookActivity.this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        ebookAdapter = new EbookAdapter(ListEbookActivity.this, contents, 1);
        binding.recyclerView.setAdapter(ebookAdapter);
        // Each tap passes the item's nid, which BookDetailActivity reads from its extras on start.
        ebookAdapter.setItemClickListener((view, obj) -> startActivity(new Intent(ListEbookActivity.this, BookDetailActivity.class)
                .putExtra("KEY_BUNDLE_NID", obj.getNid())));
        // Removing earlier listeners first keeps repeated refreshes from stacking listeners that
        // would each request the next page.
        binding.recyclerView.clearOnScrollListeners();
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d(TAG, "onScrolled : " + isLoading);
                if (!isLoading) {
                    Log.d(TAG, "will load more");
                    Log.d(TAG, "" + (contents.size() - 1));
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Example: with 20 items loaded, the next page is requested once position 19
                    // is fully visible. The layout manager is read from the RecyclerView so the
                    // check uses the one currently attached.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == contents.size() - 1) {
                        //bottom of list!
                        Log.d(TAG, "bottom of list!");
                        switch (typeAction) {
                            case "recEbook":
                                requestRecEbook();
                                break;
                            case "popularEbook":
                                requestPopularEbook();
                                break;
                            case "newEbook":
                                requestNewEbook();
                                break;
                            case "categoryEbook":
                                requestCategoryEbook();
                                break;
                            case "categorySubEbook":
                                requestSubCategoryEbook();
                                break;
                        }
                        // Set after the request is queued; Retrofit on Android delivers the
                        // callback later on the main thread, so the flag stays true until that
                        // reply clears it and further scrolls are ignored meanwhile.
                        isLoading = true;
                    }
                }
            }
        });
    }
}
