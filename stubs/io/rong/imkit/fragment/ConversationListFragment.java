// Stand-in for RongCloud IMKit's ConversationListFragment (SDK not served): lists the conversations
// started through RongIM, most recent first, of the types its rong:// URI names, one title a row;
// a tap opens that conversation again. The list is read anew each time the fragment shows.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ListView listView;
    private final List<Conversation> shown = new ArrayList<>();

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = shown.get(position);
            RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(), conversation.getTargetId(), conversation.getConversationTitle());
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        shown.clear();
        List<String> titles = new ArrayList<>();
        for (Conversation conversation : RongIM.getInstance().getConversationList()) {
            if (uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                shown.add(conversation);
                titles.add(conversation.getConversationTitle());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
    }
}
