/*
 * Shows either files or apps as selectable tiles in a RecyclerView, loading thumbnails with Glide.
 * Which list is non-null decides the item count and which bind method runs, and for files the type
 * string picks how each tile is drawn. Selection state lives in each item's isSelected flag: the
 * checkbox handlers flip that flag, swap the checkbox image and tell the ItemSelectionListener,
 * while taps on the icon only report the item as opened.
 */
package app.datashare.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.datashare.databinding.ItemSelectionBinding
import com.welvalia.app.R
import com.bumptech.glide.Glide
import java.io.File
import listener.ItemSelectionListener
import model.AppItem
import model.FileItem

/**
 * type is compared against audios, videos, doc and image in bindFile; any other value leaves the
 * thumbnail unloaded.
 */
class SelectionAdapter(
    private var files: List<FileItem>?,
    private var apps: List<AppItem>?,
    private var type: String?,
    private val selectionInterface: ItemSelectionListener,
) : RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>() {

    /**
     * Uses files whenever it is non-null, even if empty, so an empty files list shows nothing even
     * when apps has entries.
     */
    override fun getItemCount(): Int {
        return files?.size ?: (apps?.size ?: 0)
    }

    override fun getItemId(position: Int) = position.toLong() //Can be the unique id of list

    /**
     * Every position gets its own view type, so RecyclerView only recycles a holder back into the
     * same position.
     */
    override fun getItemViewType(position: Int) = position //Can be the type of list

    inner class SelectionViewHolder(private val binding: ItemSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val checkbox: AppCompatImageView
            get() {
                return binding.checkbox
            }

        fun bindApp(data: AppItem) {

            Glide.with(itemView.context)
                .load(data.icon)
                .placeholder(R.drawable.apps_icon)
                .into(binding.imgGallery)

            binding.fileName.text = data.name

            // Only the checked image is set here; an unselected item keeps whatever image the
            // layout, an earlier bind or a click last set.
            if (data.isSelected) {
                checkbox.setImageResource(R.drawable.check_box_checked)
            }

            // Icon taps report the app as opened and do not change its selection.
            binding.icon.setOnClickListener { view ->
                onAppIconClicked(this@SelectionAdapter, data, view)

            }
        }

        private fun onAppIconClicked(
            adapter: SelectionAdapter,
            data: AppItem,
            view: View,
        ) {
            adapter.selectionInterface.onAppOpened(data)
        }

        fun bindFile(data: FileItem) {

            when (this@SelectionAdapter.type) {
                "audios" -> {
                    Glide.with(itemView.context)
                        .load(R.drawable.music_icon)
                        .placeholder(R.drawable.music_icon)
                        .into(binding.imgGallery)

                    // setPadding takes pixels, so this inset shrinks the icon by a different
                    // visual amount on each screen density.
                    binding.imgGallery.setPadding(80, 80, 80, 80)
                }
                "videos" -> {
                    // Video and image tiles hide the name and show a centre-cropped frame loaded
                    // from the file path instead.
                    binding.fileName.visibility = View.GONE
                    Glide.with(itemView.context)
                        .load(data.path)
                        .centerCrop()
                        .placeholder(R.drawable.ic_baseline_video_library_24)
                        .into(binding.imgGallery)
                }
                "doc" -> {
                    Glide.with(itemView.context)
                        .load(R.drawable.doc_icon)
                        .placeholder(R.drawable.doc_icon)
                        .into(binding.imgGallery)

                    binding.imgGallery.setPadding(80, 80, 80, 80)
                }
                "image" -> {
                    binding.fileName.visibility = View.GONE
                    Glide.with(itemView.context)
                        .load(data.path)
                        .centerCrop()
                        .placeholder(R.drawable.ic_baseline_image_24)
                        .into(binding.imgGallery)
                }
            }

            if (data.isSelected) {
                checkbox.setImageResource(R.drawable.check_box_checked)
            }

            binding.icon.setOnClickListener { view ->
                onFileIconClicked(this@SelectionAdapter, data, view)
            }

            // Example: path /sdcard/Music/song.final.mp3 gives song.final.mp3, then song.final
            // once the text from the last dot is cut; a name like .profile has its dot at index 0
            // and is shown whole.
            val name: String = File(data.path).name
            binding.fileName.text = name
            val fileName = binding.fileName.text
            // Strip the extension from the displayed name
            if (fileName.indexOf(".") > 0) {
                binding.fileName.text =
                    fileName.subSequence(0, fileName.lastIndexOf(".")).toString()
            }
        }

        private fun onFileIconClicked(
            adapter: SelectionAdapter,
            data: FileItem,
            view: View,
        ) {
            adapter.selectionInterface.onFileOpened(data)
        }
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        // The flag is captured by the click lambda and means the next click selects. An already
        // selected item forces it false first, so that click deselects; e.g. an unselected file
        // selects on the first click, then, now selected, deselects on the second.
        var isCheckBoxCheckedFiles = true
        if (files != null) {
            holder.bindFile(files!![position])
            val selectFile: FileItem = files!![position]

            holder.checkbox.setOnClickListener {
                if (selectFile.isSelected) {
                    isCheckBoxCheckedFiles = false
                }

                // Toggles the selection on each click
                if (isCheckBoxCheckedFiles) {
                    selectFile.isSelected = true
                    selectionInterface.onFileSelected(selectFile)
                    isCheckBoxCheckedFiles = false
                    holder.checkbox.setImageResource(R.drawable.check_box_checked)
                } else if (!isCheckBoxCheckedFiles) {
                    selectFile.isSelected = false
                    selectionInterface.onFileDeselected(selectFile)
                    isCheckBoxCheckedFiles = true
                    holder.checkbox.setImageResource(R.drawable.checkbox_unchecked)
                }
            }
        }
        var isCheckBoxCheckedApps = true
        // If both lists are set, this second binding overwrites the file tile's name and image and
        // replaces its checkbox listener.
        if (apps != null) {
            holder.bindApp(apps!![position])

            val selectApp: AppItem = apps!![position]

            holder.checkbox.setOnClickListener {
                if (selectApp.isSelected) {
                    isCheckBoxCheckedApps = false
                }

                // Toggles the selection on each click
                if (isCheckBoxCheckedApps) {
                    selectApp.isSelected = true
                    selectionInterface.onAppSelected(selectApp)
                    isCheckBoxCheckedApps = false
                    holder.checkbox.setImageResource(R.drawable.check_box_checked)
                } else if (!isCheckBoxCheckedApps) {
                    selectApp.isSelected = false
                    selectionInterface.onAppDeselected(selectApp)
                    isCheckBoxCheckedApps = true
                    holder.checkbox.setImageResource(R.drawable.checkbox_unchecked)
                }
            }
        }
    }

    /**
     * viewType is ignored; every holder inflates the same item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val binding =
            ItemSelectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return SelectionViewHolder(binding)
    }

}
