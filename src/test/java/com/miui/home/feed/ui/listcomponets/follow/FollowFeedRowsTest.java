package com.miui.home.feed.ui.listcomponets.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galterex.pro.gsonconverter.HomeBaseModelDeserializer;
import com.google.gson.GsonBuilder;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.ForwardCpFollowViewObjectProvider;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow feed: items as the follow feed's answer carries them become their rows through the
 * feed's provider; a tap on what a row shows reaches the action the feed handles: open the article,
 * open the post, open the forwarded article, like the post. A large picture takes its proportions;
 * the row of updated authors stays while one of them is followed; expanded text shows new text;
 * the card of recommended authors keeps the authors loaded into it.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedRowsTest {

    private static final String ITEMS = "["
            + "{'id':'f-1','viewType':'follow_news_one_pic_large','title':'大图：新款折叠屏手机发布','imageList':[{'url':'/img/3366cc.png','width':320,'height':180}]},"
            + "{'id':'f-2','viewType':'follow_news_text','title':'文字：年末理财怎么安排','summary':'一笔闲钱的三种去处'},"
            + "{'id':'f-3','viewType':'follow_news_three_pics','title':'三图：家用机器人的进步','imageList':[{'url':'/img/1.png'},{'url':'/img/2.png'},{'url':'/img/3.png'}]},"
            + "{'id':'f-4','viewType':'follow_news_one_pic_right','title':'右图：冬日古镇','imageList':[{'url':'/img/4.png'}]},"
            + "{'id':'f-5','viewType':'follow_video','title':'视频：无人机快递试点'},"
            + "{'id':'f-6','viewType':'follow_item_user','text':'今天的晚霞真好看','likeCnt':3,'imageList':[{'url':'/img/5.png'},{'url':'/img/6.png'}],"
            + "'publisherInfo':{'id':'user-1','name':'小米用户'},'comment':{'reviewId':'c-1','authorName':'读者','textCommentContent':'拍得真好','supportNum':2}},"
            + "{'id':'f-7','viewType':'follow_item_user','text':'推荐一篇','publisherInfo':{'id':'user-1','name':'小米用户'},"
            + "'forwardCpContent':{'viewType':'forward_cp_news','online':1,'docId':'doc-1','title':'被转发的文章：续航提升两成'}},"
            + "{'id':'f-8','viewType':'follow_item_user','text':'转发动态','publisherInfo':{'id':'user-1','name':'小米用户'},"
            + "'forwardUserContent':{'id':'p-1','text':'原来的动态','publisherInfo':{'id':'user-2','name':'另一位用户'}}},"
            + "{'id':'f-9','viewType':'follow_view_weibo_pics','text':'微博：周末去哪儿'},"
            + "{'id':'f-10','viewType':'item_zhihu_three_pics','title':'知乎：三张图','imageList':[{'url':'/img/1.png'},{'url':'/img/2.png'},{'url':'/img/3.png'}]},"
            + "{'id':'f-11','viewType':'follow_item_user','text':'单图动态','imageList':[{'url':'/img/7.png','width':320,'height':180}],'publisherInfo':{'id':'user-1','name':'小米用户'}},"
            + "{'id':'f-12','viewType':'follow_item_user_video','text':'视频动态','publisherInfo':{'id':'user-1','name':'小米用户'},"
            + "'videoInfo':{'url':'/video/v-1','coverUrl':'/img/8.png','width':320,'height':180}}"
            + "]";

    @Test
    public void followItemsShowAsRowsAndTheirTapsReachTheFeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // tall enough that every row is laid out at once
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        List<String> raised = new ArrayList<>();
        ActionDelegateProvider actions = new ActionDelegateProvider();
        actions.registerActionDelegate(R.id.view_object_item_clicked, HomeBaseModel.class, (c, code, data, vo) -> raised.add("open " + data.getId()));
        actions.registerActionDelegate(R.id.ll_root_user, FollowUserModel.class, (c, code, data, vo) -> raised.add("post " + data.getId()));
        actions.registerActionDelegate(R.id.forward_cp_news, ForwardCpContentModel.class, (c, code, data, vo) -> raised.add("forwarded " + data.getDocId()));
        actions.registerActionDelegate(R.id.item_action_to_dynamic_like, FollowUserModel.class, (c, code, data, vo) -> raised.add("like " + data.getId()));
        // the follow feed's own parsing and provider (NetApi's Gson, FollowFragment's provider)
        HomeBaseModel[] items = new GsonBuilder().registerTypeAdapter(HomeBaseModel.class, new HomeBaseModelDeserializer())
                .create().fromJson(ITEMS, HomeBaseModel[].class);
        ExtraInfoViewObjectProvider provider = new ExtraInfoViewObjectProvider(new ForwardCpFollowViewObjectProvider());
        for (HomeBaseModel item : items) {
            adapter.add(provider.Model2ViewObject(item, activity, actions));
        }
        shadowOf(Looper.getMainLooper()).idle();

        String shown = Screens.text(list);
        for (String text : new String[] {"大图：新款折叠屏手机发布", "文字：年末理财怎么安排", "一笔闲钱的三种去处", "三图：家用机器人的进步",
                "右图：冬日古镇", "视频：无人机快递试点", "今天的晚霞真好看", "拍得真好", "被转发的文章：续航提升两成",
                "原来的动态", "知乎：三张图", "单图动态", "视频动态"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        tap(list, "三图：家用机器人的进步");
        tap(list, "今天的晚霞真好看");
        tap(list, "被转发的文章：续航提升两成");
        // the post's footer: its like shows the new count
        View post = list.findContainingItemView(HomeScreen.withText(list, "今天的晚霞真好看"));
        post.findViewById(R.id.ll_footer_like).performClick();
        assertEquals("4", ((TextView) post.findViewById(R.id.tv_footer_like)).getText().toString());
        assertEquals(List.of("open f-3", "post f-6", "forwarded doc-1", "like f-6"), raised);
    }

    /** A large picture takes its own proportions: one of 320 x 180 is 9/16 as high as the picture width. */
    @Test
    public void largePictureTakesItsProportions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = shownList(activity);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        adapter.add(row(activity, "{'id':'f-1','viewType':'follow_news_one_pic_large','title':'大图','imageList':[{'url':'/img/3366cc.png','width':320,'height':180}]}"));
        shadowOf(Looper.getMainLooper()).idle();
        int width = DisplayUtil.getScreenWidth() - 2 * activity.getResources().getDimensionPixelSize(R.dimen.dp_18);
        assertEquals(width * 180 / 320, list.findViewById(R.id.iv_one_pic_large_pic).getHeight());
    }

    /** The row of updated authors, with no "more" entry, stays while one author is still followed after an unfollow. */
    @Test
    public void authorsRowStaysWhileAnAuthorIsStillFollowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(new RecyclerView(activity));
        FollowUpdateObject row = (FollowUpdateObject) row(activity,
                "{'id':'u-1','viewType':'follow_author_update_list','publisherInfoList':[{'id':'a-1','name':'作者一'},{'id':'a-2','name':'作者二'}]}");
        adapter.add(row);
        FollowAbleModel unfollowed = new FollowAbleModel();
        unfollowed.setId("a-1");
        row.updateFollowStatus(unfollowed, false);
        assertTrue(adapter.getList().contains(row));
    }

    /** A post's text that the user expanded, given a new post's text (a recycled row), shows the new text. */
    @Test
    public void expandedTextShowsTheNewText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollapsibleTextLayout text = new CollapsibleTextLayout(activity);
        text.addView(new TextView(activity));
        text.addView(new TextView(activity));
        text.init();
        activity.setContentView(text);
        text.setText("第一条动态");
        shadowOf(Looper.getMainLooper()).idle();
        text.setExpand(true);
        text.setText("第二条动态");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二条动态", ((TextView) text.getChildAt(0)).getText().toString());
    }

    /** Authors loaded into the card of recommended authors stay listed when the card binds again. */
    @Test
    public void loadedAuthorsStayInTheRecommendedAuthorsCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = shownList(activity);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(list);
        FeedAuthorsRecommendObject card = (FeedAuthorsRecommendObject) row(activity,
                "{'id':'r-1','viewType':'item_author_recommend_list','publisherInfoList':[{'id':'a-1','name':'作者一'},{'id':'a-2','name':'作者二'}]}");
        adapter.add(card);
        shadowOf(Looper.getMainLooper()).idle();
        FollowAbleModel loaded = new FollowAbleModel();
        loaded.setId("a-3");
        loaded.setName("作者三");
        card.onAuthorsLoaded(new ArrayList<>(List.of(loaded)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.follow_top_authors_list)).getAdapter().getItemCount());
    }

    /** A list shown as the activity's content, for rows to be laid out in. */
    private static RecyclerView shownList(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        return list;
    }

    /** The row that the follow feed's parsing and provider make of one item. */
    private static ViewObject row(Activity activity, String json) {
        HomeBaseModel item = new GsonBuilder().registerTypeAdapter(HomeBaseModel.class, new HomeBaseModelDeserializer()).create()
                .fromJson(json, HomeBaseModel.class);
        return new ForwardCpFollowViewObjectProvider().Model2ViewObject(item, activity, new ActionDelegateProvider());
    }

    /** A tap on a shown text: its view or the nearest parent that takes clicks gets it. */
    private static void tap(View root, String text) {
        View view = HomeScreen.withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
