/*
 * Shared base for the app's fragments, tying each instance to its host BaseActivity between
 * onAttach and onDetach. When the host also implements BaseFragmentTabListener, the fragment
 * registers itself on attach and unregisters on detach. The fragment reports page start and end to
 * Umeng analytics on resume and pause, and it supplies no-op defaults for the custom option menu,
 * popup menu and key callbacks. It also offers synchronous request helpers through the
 * RequestManager singleton and activity launches that apply a transition through the host.
 */
package com.fentetix.tinder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.manager.RequestManager;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.widget.DeleteModeChangeListener;
import com.fentetix.tinder.widget.KyeDownListener;
import com.fentetix.tinder.widget.menu.YLOptionMenu;
import com.fentetix.tinder.widget.menu.YLOptionMenuItem;
import com.fentetix.tinder.widget.menu.YLOptionMenuListener;
import com.fentetix.tinder.widget.menu.YLPopupMenuItem;
import com.fentetix.tinder.widget.menu.YLPopupMenuListener;

public class BaseFragment extends Fragment implements YLOptionMenuListener,YLPopupMenuListener,KyeDownListener{

    /**
     * The tag is taken from the runtime class, so each subclass reports its own simple name as the
     * analytics page name.
     */
    private String TAG = this.getClass().getSimpleName();

    protected DeleteModeChangeListener mDeleteModeChangeListener;

    //所属BaseFragment容器以及所属BaseActivity容器的引用
    protected BaseTabFragment mParentFragment;
    /**
     * This field is set only when the host is a BaseActivity and is cleared in onDetach, so
     * getBaseActivity returns null before attach, after detach, or under any other host.
     */
    private BaseActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) activity;
            // Registration happens only for hosts that also implement BaseFragmentTabListener;
            // onDetach checks the same condition, so each register call is paired with an
            // unregister call.
            if (mBaseActivity instanceof BaseFragmentTabListener) {
                ((BaseFragmentTabListener) mBaseActivity).registerFragment(this);
            }
        }
    }

    /**
     * 刷新标题栏，子类按需实现
     */
    public void onRefreshTitleBar(BaseActivity activity) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same TAG is passed to onPageEnd in onPause, so the analytics start and end events
        // pair up for one page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /** ActionBar中的OptionMenu */
    public boolean onCreateYLOptionsMenu(YLOptionMenu menu) {
        // The menu and key hooks in this class do nothing and return false; subclasses override
        // only the ones they need.
        return false;
    }

    public boolean onPrepareYLOptionsMenu(YLOptionMenu menu) {
        return false;
    }

    public boolean onYLOptionsItemSelected(YLOptionMenuItem item) {
        return false;
    }

    @Override
    public boolean closeYLOptionsMenu() {
        // The close request is forwarded to the host activity when one is attached, but this
        // method still returns false either way.
        if (mBaseActivity != null) {
            mBaseActivity.closeYLOptionsMenu();
        }
        return false;
    }

    @Override
    public boolean onYLOptionsMenuClosed(YLOptionMenu menu) {
        return false;
    }

    /** ActionBar中的PopupMenu */
    public boolean onCreateYLPopupMenu(YLOptionMenu menu) {
        return false;
    }

    public boolean onPrepareYLPopupMenu(YLOptionMenu menu) {
        return false;
    }

    @Override
    public boolean closeYLPopupMenu() {
        // Unlike closeYLOptionsMenu, this method is not forwarded to the host activity.
        return false;
    }

    @Override
    public boolean onYLPopupMenuClosed(YLOptionMenu menu) {
        return false;
    }

    @Override
    public boolean onYLPopupItemSelected(YLPopupMenuItem item) {
        return false;
    }

    @Override
    public boolean onKeyDonw(int keyCodeOnKeyDonw) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering before dropping the reference means the host stops tracking the fragment,
        // and the fragment stops holding the activity after detach.
        if (mBaseActivity != null) {
            if (mBaseActivity instanceof BaseFragmentTabListener) {
                ((BaseFragmentTabListener) mBaseActivity).unregisterFragment(this);
            }
            mBaseActivity = null;
        }
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    public void setDeleteModeChangeListener(DeleteModeChangeListener deleteModeChangeListener) {
        mDeleteModeChangeListener = deleteModeChangeListener;
    }

    public BaseBean requestSync(String url, Class<? extends BaseBean> clazz, String... params) {
        // The HTTP method defaults to "POST". For example, requestSync(url, X.class, "a", "b")
        // becomes requestSync(url, "POST", X.class, "a", "b").
        return requestSync(url, "POST", clazz, params);
    }

    public BaseBean requestSync(String url, String method, Class<? extends BaseBean> clazz, String... params) {
        return RequestManager.getInstance().requestSync(url, method, clazz, params);
    }

    /**
     * 供子类统一进行跳转Activity时使用
     * 自动将Activity push下来并获取返回的结果
     * @param context 进入页面的context
     * @param cls 进入页面的类
     * @param requestCode 请求code
     * @param anim 动画
     * */
    public void gotoActivityForResult(Context context,
                                   Class<? extends Activity> cls, int requestCode, BaseActivity.ActivityAnim... anim) {
        // The context is used only to build the Intent. The launch goes through the fragment's own
        // startActivityForResult, so the result is delivered to this fragment's onActivityResult.
        Intent intent = new Intent(context, cls);
        startActivityForResult(intent, requestCode);

        // Only the first animation is used and any extra ones are ignored. When none is given, no
        // transition call is made. This path dereferences getBaseActivity, which is set only while
        // the fragment is attached.
        if (anim != null && anim.length > 0) {
            getBaseActivity().enterActivityAnim(anim[0]);
        }
    }


    /**
     * 供子类统一进行跳转Activity时使用
     * Intent自动将Activity push下来并获取返回的结果
     * @param intent 内含要跳转的Activity信息
     * @param request_code 请求code
     * */
    public void gotoActivityForResult(Intent intent, int request_code,
                                      BaseActivity.ActivityAnim... anim) {
        // This works like the Context overload, but the caller supplies a prebuilt Intent that may
        // carry extras.
        startActivityForResult(intent, request_code);
        if (anim != null && anim.length > 0) {
            getBaseActivity().enterActivityAnim(anim[0]);
        }
    }

    /**
     * The parent tab fragment is not set by any lifecycle callback here; it holds whatever
     * setBaseFragment last stored, and it may be null.
     */
    public BaseTabFragment getBaseFragment() {
        return mParentFragment;
    }

    public void setBaseFragment(BaseTabFragment baseFragment) {
        mParentFragment = baseFragment;
    }

}
