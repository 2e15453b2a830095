/*
 * A RecyclerView adapter that inflates permission_item for each row and fills it from a
 * PermissionItem. Each holder looks up its three views once, when it is created.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalia.app.R
import model.PermissionItem

/**
 * Lists the permissions the data share needs, each with its icon, title and description.
 */
class PermissionAdapter(
    private val items: List<PermissionItem>,
    private val context: Context
) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    class PermissionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation fail at once if the layout lacks any of these ids.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.imgPermission)!!
        val title: TextView = view.findViewById<TextView>(R.id.tvPermissionTitle)!!
        val description: TextView = view.findViewById<TextView>(R.id.tvPermissionDescription)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.permission_item, parent, false)
        return PermissionViewHolder(view)
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val item = items[position]
        // item.icon is used as a drawable resource id.
        holder.icon.setImageResource(item.icon)
        holder.title.text = item.title
        holder.description.text = item.description
    }

    override fun getItemCount() = items.size
}
