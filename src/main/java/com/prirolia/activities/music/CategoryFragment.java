/*
 * Shows one browsing level from a JdMusicResourceModel in a ListView whose rows mix BCategory and
 * EglSong objects in one items list. onCreateView makes the first request, and onGetCategoryList
 * and onGetSongList both feed showPage, which replaces or extends items. onScroll asks for more
 * rows near the end, with loading keeping one request at a time and hasNext stopping the paging.
 * Levels stack on the back stack, and onBackStackChanged shows only the topmost one.
 */
package com.prirolia.activities.music;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.resource.IJdMusicResourceListener;
import com.garrafen.support.jdplay.resource.IJdMusicResourceModel;
import com.garrafen.support.jdplay.resource.JdMusicResourceModel;
import com.garrafen.support.jdplay.resource.PlayListController;
import com.jiachang.smart.R;
import com.prirolia.util.JdPlayImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the player's music: the category given as argument "BCategory" (none: the top
 * categories) lists its sub-categories or its songs, page by page as the list is scrolled. A tap
 * on a category asks the listener to open it; a tap on a song plays the songs listed from that one
 * on, and tells the listener it was the last level.
 */
public class CategoryFragment extends Fragment implements IJdMusicResourceListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, FragmentManager.OnBackStackChangedListener {

    /**
     * lastCategory is false when item is a BCategory and true when it is an EglSong that has
     * already been loaded into PlayListController.
     */
    public interface CategoryFragmentListener {
        void onItemClick(Object item, boolean lastCategory);
    }

    private CategoryFragmentListener categoryFragmentListener;
    private BCategory category;
    private IJdMusicResourceModel model;
    /**
     * Holds BCategory and EglSong objects in display order; the adapter, the click handler and the
     * paging all index into it.
     */
    private final List<Object> items = new ArrayList<>();
    private boolean loading;
    /**
     * Set from the last page's hasNext; it is false until a first page arrives, so onScroll
     * requests nothing before then.
     */
    private boolean hasNext;

    TextView txt_title;
    TextView txt_tip;
    ListView listView;
    CategoryAdapter adapter;

    public void setCategoryFragmentListener(CategoryFragmentListener listener) {
        this.categoryFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_category, container, false);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_tip = (TextView) view.findViewById(R.id.txt_tip);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        if (getArguments() != null) {
            category = getArguments().getParcelable("BCategory");
        }
        txt_title.setText(category == null ? getString(R.string.music_library) : category.getName());
        // A fragment that returns from the back stack keeps its fields but gets a new view. The
        // model and items therefore survive and only the tip needs restoring, and only the first
        // view starts a request.
        if (model == null) {
            model = new JdMusicResourceModel(getActivity());
            loading = true;
            txt_tip.setText(R.string.music_loading);
            model.requestCategory(category, this);
        } else {
            txt_tip.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Removed again in onDestroyView, so a fragment whose view is gone gets no back stack
        // changes.
        getFragmentManager().addOnBackStackChangedListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    /** Only the top level is shown, so the levels below it neither show through nor take taps. */
    @Override
    public void onBackStackChanged() {
        // The view is null between onDestroyView and the next onCreateView. The last entry of
        // getFragments is taken as the top level, so popping the level above shows this one again.
        View view = getView();
        List<Fragment> fragments = getFragmentManager().getFragments();
        if (view != null && !fragments.isEmpty()) {
            view.setVisibility(fragments.get(fragments.size() - 1) == this ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Clearing loading lets a later scroll retry, while hasNext keeps its value from the last
        // page; the tip is updated only while a view exists.
        loading = false;
        if (getView() != null) {
            txt_tip.setVisibility(View.VISIBLE);
            txt_tip.setText(getString(R.string.music_load_fail, code, msg));
        }
    }

    @Override
    public void onGetCategoryList(List<BCategory> categories, boolean isTop, boolean hasNext) {
        showPage(categories, isTop, hasNext);
    }

    @Override
    public void onGetSongList(List<EglSong> songs, boolean isTop, boolean hasNext) {
        showPage(songs, isTop, hasNext);
    }

    private void showPage(List<?> page, boolean isTop, boolean hasNext) {
        loading = false;
        this.hasNext = hasNext;
        // isTop marks a fresh first page, so items are replaced; otherwise the page is appended,
        // and 20 items plus a page of 20 make 40. A null page adds nothing but still updates
        // hasNext.
        if (isTop) {
            items.clear();
        }
        if (page != null) {
            items.addAll(page);
        }
        if (getView() != null) {
            txt_tip.setText(R.string.music_empty);
            txt_tip.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = items.get(position);
        if (item instanceof BCategory) {
            if (categoryFragmentListener != null) {
                categoryFragmentListener.onItemClick(item, false);
            }
        } else if (item instanceof EglSong) {
            // The play list holds only the songs, so the tapped position is turned into an index
            // among them. With items [category, song A, song B], tapping song B at position 2
            // starts the list at index 1.
            List<EglSong> songs = new ArrayList<>();
            for (Object o : items) {
                if (o instanceof EglSong) {
                    songs.add((EglSong) o);
                }
            }
            // The top level has no category, so the library name and the All list type are passed
            // instead. Otherwise the category supplies the list's name, id, type, image and extra,
            // with a null ext1 passed as an empty string.
            if (category == null) {
                PlayListController.getInstance().loadList(songs, getString(R.string.music_library), "",
                        "" + SongListType.All.getId(), "", "", songs.indexOf(item));
            } else {
                PlayListController.getInstance().loadList(songs, category.getName(), category.getId(),
                        "" + category.getSongListType(), category.getImagePath(),
                        category.getExt1() == null ? "" : category.getExt1().toString(), songs.indexOf(item));
            }
            if (categoryFragmentListener != null) {
                categoryFragmentListener.onItemClick(item, true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging starts once the last row is on screen. With first 10, count 5 and total 15, 10 +
        // 5 reaches 15. The totalItemCount > 0 check keeps an empty list from triggering it.
        if (hasNext && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            // loading is set before the call so the scroll events that follow send no second
            // request; showPage or onFail clears it.
            model.requestLast(this);
        }
    }

    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so each call sets all three views again. It starts with the default
         * icon so a reused row does not keep its previous picture until displayImage sets another.
         * Anything that is not a BCategory is cast to EglSong.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_category, parent, false);
            }
            ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            TextView txt_info = (TextView) convertView.findViewById(R.id.txt_info);
            Object item = items.get(position);
            img_icon.setImageResource(R.drawable.ic_music_default);
            if (item instanceof BCategory) {
                BCategory c = (BCategory) item;
                txt_name.setText(c.getName());
                txt_info.setText(R.string.music_category);
                JdPlayImageUtils.getInstance().displayImage(c.getImagePath(), img_icon);
            } else {
                EglSong song = (EglSong) item;
                txt_name.setText(song.Name);
                txt_info.setText(song.singer);
                JdPlayImageUtils.getInstance().displayImage(song.imgPath, img_icon);
            }
            return convertView;
        }
    }
}
