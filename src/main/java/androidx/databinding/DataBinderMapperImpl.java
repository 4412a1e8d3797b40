package androidx.databinding;

import android.view.View;

import com.sybenex.community.R;
import com.sybenex.community.databinding.chatroom.ChannelMessageBindingImpl;
import com.sybenex.community.databinding.chatroom.ChatRoomBindingImpl;

/**
 * The app's layout-to-binding table, which the data binding compiler writes for an app: the
 * previous chat screen (R.layout.f0) and its message rows (R.layout.e5).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.f0) {
            return new ChatRoomBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.e5) {
            return new ChannelMessageBindingImpl(bindingComponent, view);
        }
        return null;
    }
}
