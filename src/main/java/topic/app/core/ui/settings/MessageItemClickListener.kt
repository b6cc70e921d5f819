package topic.app.core.ui.settings

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.data.model.MessageInfo
import topic.app.core.ui.settings.adapter.MessageAdapter

/** A message with a schema opens it (an in-app route such as /app/wallet, or a web page). */
class MessageItemClickListener : MessageAdapter.OnItemClickListener {
    override fun onItemClick(item: MessageInfo) {
        val schema = item.schema
        if (schema.isNullOrBlank()) return
        if (schema.startsWith("http")) {
            ARouter.getInstance().build("/app/plainweb").withString("title", item.title).withString("url", schema).navigation()
        } else {
            ARouter.getInstance().build(Uri.parse(schema)).navigation()
        }
    }
}
