/*
 * Shows finished exams in a RecyclerView list. Each row gets a title built from a prefix string
 * and the exam date, the total count followed by a users label, and a reformatted completion time.
 * Tapping a row opens ExamResultsActivity with the exam id, the group, the row's title and a flag
 * saying whether the app's version falls in the exam's range. The list passed in is used as is,
 * not copied, so getItemCount and binding read it directly.
 */
package com.draranex.ccna.presentation.view.ranking;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranex.ccna.R;
import com.draranex.ccna.domain.model.ExamsDoneResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ExamsDoneAdapter extends RecyclerView.Adapter<ExamsDoneAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<ExamsDoneResponse> examsDone;
    private Context context;

    ExamsDoneAdapter(Context context, List<ExamsDoneResponse> examsDone) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.examsDone = examsDone;
    }


    @Override
    public ExamsDoneAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.list_exams_done, parent, false);
        return new ExamsDoneAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        final ExamsDoneResponse examDone = examsDone.get(position);
        holder.titleExamDone.setText(context.getResources().getString(R.string.exam_done_prefix)
                + examDone.getExam_date());
        holder.examDoneIntents
                .setText(String.valueOf(examDone.getTotal()) +context.getString(R.string.usuarios));

        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExamResultsActivity.class);
                intent.putExtra("exam_id", examDone.getExam_id());
                intent.putExtra("exam_group", examDone.getExam_group());
                // The title is read from the TextView at click time, which holds the prefix plus
                // exam date set above.
                intent.putExtra("title", holder.titleExamDone.getText());
                // With min 1 and max 3 the flag is true. With min 3 and max 5 it is false, because
                // 2 is below the minimum.
                intent.putExtra("is_compatible", isCompatibleVersion(Integer.valueOf(examDone.getMin_version()),
                        Integer.valueOf(examDone.getMax_version())));
                context.startActivity(intent);
            }
        });
        try {
            // The stored time uses yyyy-MM-dd HH:mm:ss and is shown as dd-MM-yyyy HH:mm, which
            // drops the seconds. Both formats use the default time zone, so the clock time is not
            // shifted.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(examDone.getTime());
            String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(date);
            holder.isOldExam.setText(context.getString(R.string.hecho_el) + formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // The app's version (2) must lie within the exam's supported range
    private boolean isCompatibleVersion(Integer min_version, Integer max_version){
        return 2 <= max_version && 2 >= min_version;
    }

    @Override
    public int getItemCount() {
        return examsDone.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleExamDone;
        TextView examDoneIntents;
        TextView isOldExam;
        LinearLayout layoutItem;

        ViewHolder(View view){
            super(view);
            titleExamDone = view.findViewById(R.id.title_exam_done);
            examDoneIntents = view.findViewById(R.id.exam_done_intents_tv);
            layoutItem = view.findViewById(R.id.item_layout_exams_done);
            isOldExam = view.findViewById(R.id.is_old_exam_tv);

        }
    }
}
