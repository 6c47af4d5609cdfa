/*
 * Maps layout resources to their data-binding classes for the data binding runtime. A static table
 * turns each of 20 R.layout ids into a small internal number from 1 to 20. getDataBinder switches
 * on that number, checks the root view's tag and builds the matching binding. getLayoutId goes the
 * other way, from tag string to R.layout id, through a second table held in a nested class.
 * Layouts missing from these tables give null or 0 rather than an error, and collectDependencies
 * adds the base adapters library's mapper.
 */
package com.caltano.torlelia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltano.torlelia.databinding.ActivityAboutOurBindingImpl;
import com.caltano.torlelia.databinding.ActivityBasicNaviBindingImpl;
import com.caltano.torlelia.databinding.ActivityMainBindingImpl;
import com.caltano.torlelia.databinding.ActivityMarkerStreetviewBindingImpl;
import com.caltano.torlelia.databinding.ActivityMineBindingImpl;
import com.caltano.torlelia.databinding.ActivityPayVipBindingImpl;
import com.caltano.torlelia.databinding.ActivityPrivacyPolicyBindingImpl;
import com.caltano.torlelia.databinding.ActivityRouteSearchBindingImpl;
import com.caltano.torlelia.databinding.ActivitySearchBindingImpl;
import com.caltano.torlelia.databinding.ActivityShareAppBindingImpl;
import com.caltano.torlelia.databinding.ActivityStreetListBindingImpl;
import com.caltano.torlelia.databinding.ActivitySuggestionBindingImpl;
import com.caltano.torlelia.databinding.ActivityVrListBindingImpl;
import com.caltano.torlelia.databinding.ActivityWebViewBindingImpl;
import com.caltano.torlelia.databinding.ActivityWelcomeBindingImpl;
import com.caltano.torlelia.databinding.BottomSheetNavigationBindingImpl;
import com.caltano.torlelia.databinding.FragmentHomeBindingImpl;
import com.caltano.torlelia.databinding.FragmentMarkerStreetViewBindingImpl;
import com.caltano.torlelia.databinding.FragmentRouteBindingImpl;
import com.caltano.torlelia.databinding.IncludeSearchToolbarBindingImpl;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout means keeping four places in step: a LAYOUT_ constant, its put in the static
 * block, a case in getDataBinder and its tag string in InnerLayoutIdLookup. If one piece is
 * missing, that layout resolves to null or 0 on that path.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * stay free to mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYABOUTOUR = 1;

  private static final int LAYOUT_ACTIVITYBASICNAVI = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYMARKERSTREETVIEW = 4;

  private static final int LAYOUT_ACTIVITYMINE = 5;

  private static final int LAYOUT_ACTIVITYPAYVIP = 6;

  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 7;

  private static final int LAYOUT_ACTIVITYROUTESEARCH = 8;

  private static final int LAYOUT_ACTIVITYSEARCH = 9;

  private static final int LAYOUT_ACTIVITYSHAREAPP = 10;

  private static final int LAYOUT_ACTIVITYSTREETLIST = 11;

  private static final int LAYOUT_ACTIVITYSUGGESTION = 12;

  private static final int LAYOUT_ACTIVITYVRLIST = 13;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 14;

  private static final int LAYOUT_ACTIVITYWELCOME = 15;

  private static final int LAYOUT_BOTTOMSHEETNAVIGATION = 16;

  private static final int LAYOUT_FRAGMENTHOME = 17;

  private static final int LAYOUT_FRAGMENTMARKERSTREETVIEW = 18;

  private static final int LAYOUT_FRAGMENTROUTE = 19;

  private static final int LAYOUT_INCLUDESEARCHTOOLBAR = 20;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants; the initial capacity matches the 20
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Filled once when the class loads. For example, R.layout.activity_main is stored with value
    // 3, which later selects the LAYOUT_ACTIVITYMAIN case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_our, LAYOUT_ACTIVITYABOUTOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_basic_navi, LAYOUT_ACTIVITYBASICNAVI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_marker_streetview, LAYOUT_ACTIVITYMARKERSTREETVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine, LAYOUT_ACTIVITYMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_vip, LAYOUT_ACTIVITYPAYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_route_search, LAYOUT_ACTIVITYROUTESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_app, LAYOUT_ACTIVITYSHAREAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_street_list, LAYOUT_ACTIVITYSTREETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_suggestion, LAYOUT_ACTIVITYSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vr_list, LAYOUT_ACTIVITYVRLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_navigation, LAYOUT_BOTTOMSHEETNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_marker_street_view, LAYOUT_FRAGMENTMARKERSTREETVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route, LAYOUT_FRAGMENTROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_search_toolbar, LAYOUT_INCLUDESEARCHTOOLBAR);
  }

  /**
   * For a layout in the table, the view's tag must equal the string "layout/<name>_0" for that
   * layout. That exact match builds the binding; a null tag throws RuntimeException, and any other
   * tag throws IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of layouts outside the table may
      // have no tag without causing an error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.activity_main gives 3, the LAYOUT_ACTIVITYMAIN case. Tag
      // "layout/activity_main_0" returns a new ActivityMainBindingImpl, while tag
      // "layout/activity_main_1" throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTOUR: {
          // equals is called on the string literal, so a tag that is not a String fails the match
          // and reaches the throw below rather than causing a ClassCastException.
          if ("layout/activity_about_our_0".equals(tag)) {
            return new ActivityAboutOurBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_our is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASICNAVI: {
          if ("layout/activity_basic_navi_0".equals(tag)) {
            return new ActivityBasicNaviBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_basic_navi is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKERSTREETVIEW: {
          if ("layout/activity_marker_streetview_0".equals(tag)) {
            return new ActivityMarkerStreetviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_marker_streetview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINE: {
          if ("layout/activity_mine_0".equals(tag)) {
            return new ActivityMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYVIP: {
          if ("layout/activity_pay_vip_0".equals(tag)) {
            return new ActivityPayVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if ("layout/activity_privacy_policy_0".equals(tag)) {
            return new ActivityPrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROUTESEARCH: {
          if ("layout/activity_route_search_0".equals(tag)) {
            return new ActivityRouteSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_route_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREAPP: {
          if ("layout/activity_share_app_0".equals(tag)) {
            return new ActivityShareAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTREETLIST: {
          if ("layout/activity_street_list_0".equals(tag)) {
            return new ActivityStreetListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_street_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUGGESTION: {
          if ("layout/activity_suggestion_0".equals(tag)) {
            return new ActivitySuggestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_suggestion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVRLIST: {
          if ("layout/activity_vr_list_0".equals(tag)) {
            return new ActivityVrListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vr_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETNAVIGATION: {
          if ("layout/bottom_sheet_navigation_0".equals(tag)) {
            return new BottomSheetNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARKERSTREETVIEW: {
          if ("layout/fragment_marker_street_view_0".equals(tag)) {
            return new FragmentMarkerStreetViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_marker_street_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROUTE: {
          if ("layout/fragment_route_0".equals(tag)) {
            return new FragmentRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_route is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESEARCHTOOLBAR: {
          if ("layout/include_search_toolbar_0".equals(tag)) {
            return new IncludeSearchToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_search_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every one of
    // the 20 cases above either returns or throws.
    return null;
  }

  /**
   * This form takes several root views. A null or empty array returns null. For a known layout,
   * the first view must carry a tag or RuntimeException is thrown. After that check it returns
   * null for every layout, since no case here builds a binding from an array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other entries are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: a tag such as "layout/fragment_home_0" returns
   * R.layout.fragment_home. A null tag returns 0 before the map is touched, and an unknown tag
   * also gives 0, the same value that means "no layout" in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the first use of InnerLayoutIdLookup.sKeys, so the string table is built when a tag
    // lookup is first made, not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing; converting a missing key straight to int would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a binding variable id in InnerBrLookup. Only id 0 is present, giving "_all", and
   * SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding the mapper from the data binding base
   * adapters library, so the runtime also consults that library's mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the one variable name known to this mapper, stored under id 0.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class whose static block runs on first access to sKeys. It lists the same 20 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string, and each key must match the literal tested in
   * getDataBinder's case for that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/activity_about_our_0", R.layout.activity_about_our);
      sKeys.put("layout/activity_basic_navi_0", R.layout.activity_basic_navi);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_marker_streetview_0", R.layout.activity_marker_streetview);
      sKeys.put("layout/activity_mine_0", R.layout.activity_mine);
      sKeys.put("layout/activity_pay_vip_0", R.layout.activity_pay_vip);
      sKeys.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
      sKeys.put("layout/activity_route_search_0", R.layout.activity_route_search);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_share_app_0", R.layout.activity_share_app);
      sKeys.put("layout/activity_street_list_0", R.layout.activity_street_list);
      sKeys.put("layout/activity_suggestion_0", R.layout.activity_suggestion);
      sKeys.put("layout/activity_vr_list_0", R.layout.activity_vr_list);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/bottom_sheet_navigation_0", R.layout.bottom_sheet_navigation);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_marker_street_view_0", R.layout.fragment_marker_street_view);
      sKeys.put("layout/fragment_route_0", R.layout.fragment_route);
      sKeys.put("layout/include_search_toolbar_0", R.layout.include_search_toolbar);
    }
  }
}
