/*
 * Shows recommended recipes for the current member in a pull-to-refresh list that loads more pages
 * from its bottom. bindViews sets the member id, attaches the adapter and makes the first request.
 * Each pull raises the page index before calling getMoreRecipe. getMoreRecipe appends a non-empty
 * page to the adapter's list. On an empty page it steps the index back, so the next pull asks for
 * the same page again. Both callbacks end the loading and refresh indicators.
 */
package com.garsatec.boma.view.recipe;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.RecipeController;
import com.garsatec.boma.controller.callback.RecipeListener;
import com.garsatec.boma.model.adapter.RecommendRecipeAdapter;
import com.garsatec.boma.model.param.RecipeParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.RecipeGroupVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

public class RecipeListActivity extends BaseActivity {

  private Button goBackButton;
  private PullToRefreshListView pullListView;
  private ListView listView;

  private RecipeParam recipeParam;
  private RecipeController recipeController;
  private RecommendRecipeAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recipe_recommend_recipe_layout);
    init();
  }

  @Override
  public void findViews() {
    goBackButton = (Button) findViewById(R.id.food_material_go_back);
    pullListView = (PullToRefreshListView) findViewById(R.id.food_material_list);
    listView = pullListView.getRefreshableView();

    recipeController = new RecipeController(this);
    recipeParam = new RecipeParam();
    adapter = new RecommendRecipeAdapter(this, new ArrayList<RecipeGroupVo>());
  }

  @Override
  public void bindViews() {
    // A non-positive user id, e.g. 0 or -1, is sent as 0L; positive ids pass through unchanged.
    recipeParam.setMemberID(bomaApplication.getUserAgent().getUserId() > 0L ? bomaApplication.getUserAgent().getUserId() : 0L);
    listView.setAdapter(adapter);

    // Only pulling up at the end of the list triggers onRefresh, so it works as load-more; there
    // is no pull-to-reload from the top.
    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request; the first request from bindViews uses RecipeParam's
        // initial page index.
        recipeParam.setPageIndex(recipeParam.getPageIndex() + 1);
        getMoreRecipe();
      }
    });

    goBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    showLoadingView();
    getMoreRecipe();
  }

  private void getMoreRecipe() {
    recipeController.getRecommendRecipe(recipeParam.getSoaringParam(), new RecipeListener() {
      @Override
      public void onSucceedReceived(List<RecipeGroupVo> list) {
        if (!JavaKit.isListEmpty(list)) {
          // Appends and never replaces, so earlier pages stay visible; the list starts empty from
          // findViews.
          adapter.getList().addAll(list);
          adapter.notifyDataSetChanged();
        } else {
          // Example: a pull moves page 2 to 3, page 3 is empty, the index goes back to 2, and the
          // next pull requests 3 again.
          recipeParam.setPageIndex(recipeParam.getPageIndex() - 1);
        }
        // Runs on every success, including pulls that never showed the loading view.
        dismissLoadingView();
        pullListView.onRefreshComplete();
      }

      @Override
      public void onErrorReceived(ErrorVo errorVo) {
        // A null error gives no toast, but the refresh state is still ended below.
        if (errorVo != null) {
          ViewKit.showToast(RecipeListActivity.this, errorVo.getErrorMessage());
        }
        dismissLoadingView();
        pullListView.onRefreshComplete();
      }
    });
  }
}
