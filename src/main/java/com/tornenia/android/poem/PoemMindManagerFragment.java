/*
 * Runs a mind-map quiz for one poem in one of three modes: try (answering), read (right answers
 * shown) and error (wrong nodes shown). onCreateView sets up the tree view and node clicks, then
 * fetches the map by mindManagerId. The load callback stores poemDto and rootDto and calls
 * applyMode, which builds a presenter for the current mode, draws the map and shows or hides the
 * action views. The read and error buttons save the current mode in pendingMode before switching.
 * Back goes through exitWithConfirm, which compares poemDto's JSON with a snapshot to warn about
 * unsaved edits, then restores the pending mode or finishes the activity. Commit posts the whole
 * poemDto as JSON and, on success, opens a result screen.
 */
package com.tornenia.android.poem;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.third.mindmanager.TreeLayoutManager;
import com.tornenia.android.common.third.mindmanager.TreeNodeView;
import com.tornenia.android.common.third.mindmanager.TreeView;
import com.tornenia.android.common.third.mindmanager.TreeViewItemClickListener;
import com.tornenia.android.common.third.mindmanager.bean.NodeModel;
import com.tornenia.android.common.third.mindmanager.bean.TreeModel;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.ScreenUtils;
import com.tornenia.android.poem.bean.MindManagerResultDTO;
import com.tornenia.android.poem.bean.MindManagerRootDTO;
import com.tornenia.android.poem.bean.PoemMindManagerDTO;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.Serializable;

/**
 * 思维导图
 */

public class PoemMindManagerFragment extends BaseFragment implements MindManagerContract.View {

    View rootView = null;
    @BindView(R.id.ivHeaderBg)
    ImageView ivHeaderBg;
    @BindView(R.id.editTreeView)
    TreeView editTreeView;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvDel)
    TextView tvDel;
    @BindView(R.id.tvShowWrong)
    TextView tvShowWrong;
    @BindView(R.id.tvRightAnswer)
    TextView tvRightAnswer;

    /**
     * The load request in onCreateView is only sent when this is non-zero; at 0 nothing loads,
     * poemDto stays null and applyMode does nothing.
     */
    int mindManagerId = 0;
    /**
     * The learner's tree of answers, shared with the presenter; the exam callback edits its
     * wrongNodeIds, and switchToPendingMode can replace it with a copy parsed from savedJson.
     */
    PoemMindManagerDTO poemDto = null;
    /**
     * Set together with poemDto from the same load response; onClickRightAnswer reads the score
     * from it.
     */
    MindManagerRootDTO rootDto = null;
    /**
     * Null until the first applyMode with a loaded poemDto; after that it is replaced on every
     * applyMode so it always carries the current mode.
     */
    MindManagerContract.Presenter presenter;

    /**
     * 当前模式
     */
    int mode = mode_try;
    /**
     * 返回时要恢复的模式
     */
    private int pendingMode = -1;
    /**
     * 进入只读模式前保存的数据
     */
    private String savedJson = "";
    /**
     * 编辑模式下的初始数据，用于判断是否有未提交的修改
     */
    private String savedSnapshot = "";

    /**
     * One dialog is tracked at a time; the confirm dialogs in exitWithConfirm, onClickCommit and
     * onClickDel cancel the previous one through dismissDialog before replacing it.
     */
    private Dialog dialog = null;

    /**
     * 编辑模式
     */
    static final int mode_try = 4;
    /**
     * 只读模式
     */
    static final int mode_read = 2;
    /**
     * 错题模式
     */
    static final int mode_error = 3;

    /**
     * 按当前模式刷新界面
     */
    final void applyMode(){
        // Without loaded data there is nothing to draw, so every mode switch is a no-op until the
        // load callback sets poemDto.
        if(poemDto != null){
            presenter = new MindManagerPresenter((BaseActivity) getActivity(), this, mode);
            // In read mode the learner's tree is serialized before fillRightAnswers runs, so
            // switchToPendingMode can restore the state as it was before the right answers went
            // in.
            if(mode == mode_read) {
                savedJson = JsonUtils.toJson(poemDto);
                presenter.fillRightAnswers(poemDto);
            }
            presenter.showMindMap(poemDto);
            // Read and error modes hide the delete, wrong-node and right-answer views and the
            // bottom bar; try mode shows the three views and decides on the bottom bar separately.
            switch (mode){
                case mode_read:
                    tvShowWrong.setVisibility(View.GONE);
                    tvDel.setVisibility(View.GONE);
                    tvRightAnswer.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    break;
                case mode_error:
                    tvShowWrong.setVisibility(View.GONE);
                    tvDel.setVisibility(View.GONE);
                    tvRightAnswer.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    break;
                case mode_try:
                    tvShowWrong.setVisibility(View.VISIBLE);
                    tvDel.setVisibility(View.VISIBLE);
                    tvRightAnswer.setVisibility(View.VISIBLE);
                    // On the first try-mode pass the current JSON becomes the unsaved-changes
                    // baseline; on later passes, such as coming back from read or error mode, the
                    // bottom bar is shown only when the tree differs from that baseline. This
                    // branch never hides the bar.
                    if(savedSnapshot == null || savedSnapshot.length() <= 0) {
                        savedSnapshot = JsonUtils.toJson(poemDto);
                    }
                    else if(!savedSnapshot.equals(JsonUtils.toJson(poemDto))) {
                        llBottom.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void switchToPendingMode(){
        // A positive pendingMode means a read or error view was opened from another mode, so back
        // returns there instead of leaving; -1 means nothing is pending.
        if(pendingMode > 0){
            // Only read mode restores the saved JSON, discarding the right answers that applyMode
            // filled in; error mode keeps poemDto as it is.
            if(mode == mode_read && savedJson != null && savedJson.length() > 0) {
                poemDto = JsonUtils.fromJson(savedJson, PoemMindManagerDTO.class);
            }
            mode = pendingMode;
            // Cleared before applyMode so a second back press finishes the activity.
            pendingMode = -1;
            applyMode();
        }
        else {
            ((BaseActivity) getActivity()).finish();
        }
    }


    private void dismissDialog(){
        // Cancels only a dialog that is still showing; a dismissed or never-built one is left
        // alone.
        if(dialog != null && dialog.isShowing()){
            dialog.cancel();
        }
    }

    /**
     * 退出
     */
    public final void exitWithConfirm(){
        // Does nothing when the fragment is detached, since every path below needs getActivity.
        if(isAdded()){
            // Only try mode can hold unsubmitted answers; an empty snapshot means no data was ever
            // loaded, so there is nothing to lose and the screen leaves at once.
            if(mode == mode_try){
                if(savedSnapshot != null && savedSnapshot.length() > 0) {
                    // Any difference between the current JSON and the baseline counts as an edit,
                    // so answering a node and then restoring the same answer still matches and
                    // needs no confirmation.
                    if(!savedSnapshot.equals(JsonUtils.toJson(poemDto))){
                        dismissDialog();
                        dialog = DialogFactory.buildSimpleCheckDialog((BaseActivity) getActivity(),
                                "您的修改还未提交，是否退出？", "退出", new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                dismissDialog();
                                switchToPendingMode();
                            }

                            @Override
                            public void onCancel() {
                                dismissDialog();
                            }
                        });
                        dialog.show();
                    }
                    else {
                        switchToPendingMode();
                    }
                }
                else {
                    switchToPendingMode();
                }
            }
            else{
                switchToPendingMode();
            }
        }
    }

    @Override
    public final void setNodeText(NodeModel<SpannableStringBuilder> nodeModel, SpannableStringBuilder name){
        // Finds the view drawn for the given node, sets the new text on that view's own node, and
        // hands it back through setTreeNode.
        TreeNodeView treeNodeView = (TreeNodeView)editTreeView.findNodeView(nodeModel);
        final NodeModel<SpannableStringBuilder> newNodeModel = treeNodeView.getTreeNode();
        newNodeModel.setValue(name);
        treeNodeView.setTreeNode(newNodeModel);
    }

    @Override
    public final void loadTreeModel(TreeModel<SpannableStringBuilder> treeModel){
        editTreeView.setTreeModel(treeModel);
        // The pre-draw listener removes itself on its first call, so presenter.onTreeDrawn runs
        // once per loaded model after layout; returning true lets that frame draw.
        editTreeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                editTreeView.getViewTreeObserver().removeOnPreDrawListener(this);
                presenter.onTreeDrawn();
                return true;
            }
        });
    }

    public final void saveMindManagerData() {
        if(poemDto != null) {
            // Message 901 carries the text for dialogHandler and is paired with the 902 sent in
            // onRequestFinished, which runs on success and failure alike.
            Message dialogMsg = new Message();
            dialogMsg.what = 901;
            dialogMsg.obj = "正在提交思维导图数据...";
            dialogHandler.sendMessage(dialogMsg);

            // The whole answer tree, including wrongNodeIds, is sent as a UTF-8 JSON body.
            String json = JsonUtils.toJson(poemDto);
            StringEntity entity =new StringEntity(json,"utf-8");

            getActivity();
            imageLoaderManager.httpClient.postEntity(
                    (BaseActivity) getActivity(),
                    "https://api.example/mind/save",
                    entity,
                    "application/json",
                    new ResponseCallback(this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {
                    dialogHandler.sendEmptyMessage(902);
                }

                @Override
                public void onFailureText(
                        int statusCode,
                        Throwable error, String content) {

                    StringBuilder sbError = new StringBuilder("saveMindManagerData onFailure ");
                    sbError.append(error.getMessage());
                    // The toast needs an attached activity, so a failure after the fragment is
                    // gone shows nothing.
                    if(isAdded()) {
                        Toast.makeText(getActivity(), "思维导图提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccessText(int statusCode, String content) {
                    Response<MindManagerResultDTO> response = JsonUtils.fromJson(
                            content, new TypeToken<Response<MindManagerResultDTO>>() {
                            }.getType());

                    // On success the result data and poem title go to a new CommonFragmentActivity
                    // and this activity finishes; a response without success data shows nothing.
                    if(Response.successData(response)){
                        Intent intent = new Intent((BaseActivity) getActivity(), CommonFragmentActivity.class);
                        intent.putExtra("CommonFragmentType", 5);
                        intent.putExtra("mind_manager_result", (Serializable)response.getData());
                        intent.putExtra("mind_manager_result_title", poemDto.getTitle());
                        ((BaseActivity) getActivity()).startActivity(intent);
                        ((BaseActivity) getActivity()).finish();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_poem_mind_manager, container, false);
        ButterKnife.bind(this, rootView);

        // Node gaps are 20 scaled by screen density in both directions, and the root spacing is
        // the full screen width.
        int mNodeHorizontalSpacing = ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 20);
        int mNodeVerticalSpacing = ScreenUtils.scaleByDensity((BaseActivity) getActivity(), 20);
        int mRootNodeSpacing = ScreenUtils.getScreenWidth((BaseActivity) getActivity());

        editTreeView.setTreeLayoutManager(new TreeLayoutManager(
                mNodeHorizontalSpacing, mNodeVerticalSpacing, mRootNodeSpacing));
        editTreeView.setTreeViewItemClick(new TreeViewItemClickListener(){
            @Override
            public void onItemClick(final View view, Object entity) {
                // Node taps do something only in try mode, and only for nodes whose entity has
                // type 3; read and error modes ignore taps.
                if(entity != null && view != null && mode == PoemMindManagerFragment.mode_try){
                    // This local shadows the field: it is the tapped node's own DTO, while the
                    // root tree is reached through PoemMindManagerFragment.this.poemDto.
                    final PoemMindManagerDTO poemDto = (PoemMindManagerDTO)entity;
                    if(poemDto.getType() != null && poemDto.getType() == 3){
                        // The dialog receives a JSON round-trip copy rather than the node's own
                        // object.
                        final PoemMindManagerDTO copyDto = JsonUtils.fromJson(
                                JsonUtils.toJson(poemDto), PoemMindManagerDTO.class);
                        MindManagerExamDialog dialog = new MindManagerExamDialog(
                                (BaseActivity) getActivity(), copyDto);
                        dialog.treeNode = ((TreeNodeView)view).getTreeNode();
                        dialog.callback = new MindManagerExamDialog.Callback(){
                            @Override
                            public void onAnswered(String resId, int answer) {
                                // A wrong answer adds the node id to the root's wrongNodeIds and
                                // marks the tapped node showResult false; a right answer removes
                                // the id if present and marks it true.
                                if(answer != MindManagerExamDialog.answerRight){
                                    PoemMindManagerFragment.this.poemDto.wrongNodeIds.add(resId);
                                    poemDto.showResult = false;
                                }
                                else{
                                    if(PoemMindManagerFragment.this.poemDto.wrongNodeIds.contains(resId)){
                                        PoemMindManagerFragment.this.poemDto.wrongNodeIds.remove(resId);
                                    }
                                    poemDto.showResult = true;
                                }

                                // After each answer the tree is redrawn and the bottom bar shown
                                // only while every node is filled, so clearing or skipping a node
                                // hides it again.
                                presenter.refreshTree();
                                boolean enableSave = presenter.isAllFilled(PoemMindManagerFragment.this.poemDto);
                                if(enableSave){
                                    llBottom.setVisibility(View.VISIBLE);
                                }
                                else{
                                    llBottom.setVisibility(View.GONE);
                                }
                            }
                        };
                        dialog.show();
                    }
                }
            }
        });

        applyImageBackground(ivHeaderBg, R.mipmap.layout_poem_mind_manager_header);

        // A zero id skips the request entirely and leaves the map empty.
        if(mindManagerId != 0) {
            StringBuilder sbParam = new StringBuilder(" mindManagerId : ");
            sbParam.append(mindManagerId);

            RequestParams params = new RequestParams();
            getActivity();
            imageLoaderManager.httpClient.getWithParams(
                    "https://api.example/mind/get/" + mindManagerId,
                    params,
                    new PoemMindManagerFragment.MindManagerHttpCallback(this));
        }

        return rootView;
    }

    /**
     * Handles the load response: on success data it stores both DTOs and calls applyMode;
     * otherwise poemDto stays as it was.
     */
    class MindManagerHttpCallback extends ResponseCallback {

        public MindManagerHttpCallback(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public void onSuccessText(int statusCode, String content) {
            Response<PoemMindManagerDTO> response = JsonUtils.fromJson(
                    content, new TypeToken<Response<PoemMindManagerDTO>>() {
                    }.getType());
            if(Response.successData(response)){
                poemDto = response.getData();
                // The same root also carries the member's best score, read by onClickRightAnswer.
                rootDto = JsonUtils.<Response<MindManagerRootDTO>>fromJson(content, new TypeToken<Response<MindManagerRootDTO>>() {
                }.getType()).getData();
                applyMode();
            }
        }

        @Override
        public void onFailureText(int statusCode, Throwable error, String content) {
            // The failure toast is only shown while the fragment is attached.
            if(isAdded()) {
                Toast.makeText(getActivity(), "思维导图加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestFinished() {
        }
    }

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        exitWithConfirm();
    }

    @OnClick(R.id.tvCommit)
    void onClickCommit() {
        // When every node is filled the data is posted at once; otherwise a confirm dialog lets
        // the learner post the unfinished map anyway.
        boolean isFinished = presenter.isAllFilled(poemDto);
        if(isFinished){
            saveMindManagerData();
        }
        else{
            dismissDialog();
            dialog = DialogFactory.buildSimpleCheckDialog((BaseActivity) getActivity(),
                    "还未填完，继续提交！", "确认", new DialogCallback() {
                @Override
                public void onConfirm() {
                    dismissDialog();
                    saveMindManagerData();
                }

                @Override
                public void onCancel() {
                    dismissDialog();
                }
            });
            dialog.show();
        }
    }

    @OnClick(R.id.tvDel)
    void onClickDel() {
        dismissDialog();
        // Asks before clearing; on confirm the presenter empties the answers in poemDto and
        // redraws. With no presenter yet nothing was loaded, so nothing is cleared.
        dialog = DialogFactory.buildSimpleCheckDialog((BaseActivity) getActivity(),
                "这将清空您已填写的全部内容！", "确认清空", new DialogCallback() {
            @Override
            public void onConfirm() {
                dismissDialog();
                if(presenter != null){
                    presenter.clearAnswers(poemDto);
                    presenter.refreshTree();
                }
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tvRightAnswer)
    void onClickRightAnswer() {
        if(poemDto != null){
            // Needs a stored score of at least 80: 80 switches to read mode and remembers the
            // current mode for back, while 79 or a missing score only shows a message.
            if(rootDto.getMindMapScore() != null && rootDto.getMindMapScore() >= 80){
                pendingMode = mode;
                mode = mode_read;
                applyMode();
            }
            else {
                dialog = DialogFactory.buildMessageDialog((BaseActivity) getActivity(),
                        "80分以上方可查看", new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        dismissDialog();
                    }

                    @Override
                    public void onCancel() {
                        dismissDialog();
                    }
                });
                dialog.show();
            }
        }
    }

    @OnClick(R.id.tvShowWrong)
    void onClickShowWrong() {
        if(poemDto != null){
            // Remembers the current mode so back from the error view returns to it.
            pendingMode = mode;
            mode = mode_error;
            applyMode();
        }
    }
}
