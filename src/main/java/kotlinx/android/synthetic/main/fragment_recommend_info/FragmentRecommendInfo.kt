// Synthetic view properties for layout fragment_recommend_info, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.fragment_recommend_info

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenrario.icoder.R

/**
 * Each getter goes through Fragment.view with !!, so it only works between onCreateView returning
 * a view and onDestroyView. A read before or after that throws a NullPointerException, including
 * from a callback that arrives after the view is gone.
 */
val Fragment.diamondCommissionCount: TextView get() = view!!.findViewById(R.id.diamondCommissionCount)
val Fragment.diamondRecyclerView: RecyclerView get() = view!!.findViewById(R.id.diamondRecyclerView)
val Fragment.goldCommissionCount: TextView get() = view!!.findViewById(R.id.goldCommissionCount)
val Fragment.goldRecyclerView: RecyclerView get() = view!!.findViewById(R.id.goldRecyclerView)
val Fragment.noteRecyclerView: RecyclerView get() = view!!.findViewById(R.id.noteRecyclerView)
val Fragment.noteTitle: TextView get() = view!!.findViewById(R.id.noteTitle)
val Fragment.qqGroupShare: TextView get() = view!!.findViewById(R.id.qqGroupShare)
val Fragment.qqShare: TextView get() = view!!.findViewById(R.id.qqShare)
val Fragment.recommendCommissionTitle: TextView get() = view!!.findViewById(R.id.recommendCommissionTitle)
val Fragment.recommendRewardTitle: TextView get() = view!!.findViewById(R.id.recommendRewardTitle)
val Fragment.rewardRecyclerView: RecyclerView get() = view!!.findViewById(R.id.rewardRecyclerView)
/**
 * shareQrImage is looked up as a TextView. If the layout holds another view class under that id,
 * the cast fails when the property is read.
 */
val Fragment.shareQrImage: TextView get() = view!!.findViewById(R.id.shareQrImage)
val Fragment.sliverCommissionCount: TextView get() = view!!.findViewById(R.id.sliverCommissionCount)
val Fragment.sliverRecyclerView: RecyclerView get() = view!!.findViewById(R.id.sliverRecyclerView)
/**
 * No lookup is cached, so every read walks the fragment's view tree again from its root.
 */
val Fragment.tips: TextView get() = view!!.findViewById(R.id.tips)
val Fragment.weChatGroupShare: TextView get() = view!!.findViewById(R.id.weChatGroupShare)
val Fragment.weChatShare: TextView get() = view!!.findViewById(R.id.weChatShare)
