/*
 * Lists customer evaluations, where each item is a list of one or two evaluations. Items with two
 * evaluations, or with one evaluation that has no comment, use the compact layout with an
 * EvaluationWithRatingViewHolder; its right column shows the second evaluation or is hidden. A
 * single commented evaluation uses the comment layout, with an optional restaurant reply.
 * getItemViewType applies the same test that getView uses to pick a layout, so a recycled view
 * always carries the holder type getView casts to. bindCustomer and bindRestaurantRating fill one
 * side of a row, and bindDetails applies both to the right column.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.CircleBitmapDrawable;
import br.com.solvovia.ifood.utils.ImageLoaderHelper;
import br.com.solvovia.ifood.utils.TextFormatter;

import com.ifood.webservice.model.restaurant.Evaluation;
import com.ifood.webservice.model.restaurant.EvaluationItem;

import java.util.List;

/**
 * Every list item is read with get(0), so each must hold at least one evaluation.
 */
public class EvaluationsAdapter extends ArrayAdapter<List<Evaluation>> {
    public EvaluationsAdapter(Context context, List<List<Evaluation>> evaluations) {
        super(context, R.layout.view_evaluation_without_comment_row, evaluations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<Evaluation> evaluations = getItem(position);
        EvaluationViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // This condition matches getItemViewType; keeping the two in step is what makes the
            // later casts to EvaluationWithRatingViewHolder valid on recycled rows.
            if (evaluations.size() == 2 || evaluations.get(0).getComment()==null || "".equals(evaluations.get(0).getComment())) {
                convertView = inflater.inflate(R.layout.view_evaluation_without_comment_row, null);
                viewHolder = new EvaluationWithRatingViewHolder();
                ((EvaluationWithRatingViewHolder) viewHolder).rightDate = (TextView) convertView.findViewById(R.id.text_evaluation_date_right);
                ((EvaluationWithRatingViewHolder) viewHolder).rightImage = (ImageView) convertView.findViewById(R.id.image_user_right);
                ((EvaluationWithRatingViewHolder) viewHolder).rightRatingBar = (RatingBar) convertView.findViewById(R.id.rating_bar_right);
                ((EvaluationWithRatingViewHolder) viewHolder).rightGrade = (TextView) convertView.findViewById(R.id.text_grade_right);
                ((EvaluationWithRatingViewHolder) viewHolder).rightName = (TextView) convertView.findViewById(R.id.text_user_name_right);
                ((EvaluationWithRatingViewHolder) viewHolder).rightLayout = (LinearLayout) convertView.findViewById(R.id.linear_layout_right);
            } else {
                convertView = inflater.inflate(R.layout.view_evaluation_with_comment_row, null);
                viewHolder = new EvaluationViewHolder();
                viewHolder.comment = (TextView) convertView.findViewById(R.id.text_user_comment);
                viewHolder.reply = (TextView) convertView.findViewById(R.id.text_restaurant_reply);
                viewHolder.replyDate = (TextView) convertView.findViewById(R.id.text_reply_date);
                viewHolder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.linear_layout_reply);
            }

            // These views exist in both layouts, so they are looked up after either branch.
            viewHolder.date = (TextView) convertView.findViewById(R.id.text_evaluation_date);
            viewHolder.userImage = (ImageView) convertView.findViewById(R.id.image_user);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.text_grade);
            viewHolder.username = (TextView) convertView.findViewById(R.id.text_user_name);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (EvaluationViewHolder) convertView.getTag();
        }

        viewHolder.userImage.setTag(Integer.valueOf(position));
        Evaluation leftEvaluation = evaluations.get(0);

        bindCustomer(leftEvaluation, viewHolder.username, viewHolder.userImage, viewHolder.date);
        bindRestaurantRating(leftEvaluation.getEvaluationItens(), viewHolder.grade, viewHolder.ratingBar);

        // Handles three cases. With two evaluations, the right column is filled and shown. With
        // one commented evaluation, the comment and any reply are shown. Otherwise the compact
        // layout's right column is set INVISIBLE, which hides it but keeps its space.
        if (evaluations.size() == 2) {
            bindDetails(evaluations.get(1), (EvaluationWithRatingViewHolder) viewHolder);
            ((EvaluationWithRatingViewHolder) viewHolder).rightLayout.setVisibility(View.VISIBLE);
        } else if (evaluations.get(0).getComment()!=null && !"".equals(evaluations.get(0).getComment())){
            viewHolder.comment.setText(leftEvaluation.getComment());
            // The reply section is toggled both ways because a recycled comment row may have shown
            // a reply before.
            if (leftEvaluation.getReply() != null && !"".equals(leftEvaluation.getReply())) {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.reply.setText(leftEvaluation.getReply());
                viewHolder.replyDate.setText(TextFormatter.format(leftEvaluation.getReplyDate()));
            } else {
                viewHolder.replyLayout.setVisibility(View.GONE);
            }
        } else {
            ((EvaluationWithRatingViewHolder) viewHolder).rightLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The compact layout is type 1 and the comment layout is type 0, matching getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        List<Evaluation> evaluations = getItem(position);
        if(evaluations.size()==2 || evaluations.get(0).getComment()==null || "".equals(evaluations.get(0).getComment())){
            return 1;
        }
        return 0;
    }

    /**
     * Averages the grades of items whose criterion has its restaurant flag set to true, e.g. 3 and
     * 4 give 3.5. The result is written as text with the default locale and set on the rating bar.
     */
    private void bindRestaurantRating(List<EvaluationItem> evaluationItens, TextView grade, RatingBar ratingBar) {
        Double averageGrade = 0.0;
        Integer numberOfCriterias = 0;

        for (EvaluationItem item : evaluationItens) {
            if(item.getEvaluationCriteria().getRestaurant()!=null && item.getEvaluationCriteria().getRestaurant()){
                averageGrade += item.getGrade();
                numberOfCriterias += 1;
            }
        }

        // If no criterion has the flag, the count is 0 and the double division gives NaN.
        averageGrade /= numberOfCriterias;

        grade.setText(String.format("%.1f", averageGrade));
        ratingBar.setRating(averageGrade.floatValue());
    }

    private void bindCustomer(Evaluation evaluation, TextView name, ImageView userImage, TextView date) {
        String customerName = evaluation.getCustomer().getName();
        // Shows only the text before the first space, e.g. "First Second" becomes "First", then
        // formats it.
        name.setText(TextFormatter.formatText(customerName.indexOf(" ") > -1 ? customerName.substring(0, customerName.indexOf(" ")) : customerName));

        // The placeholder picture is set first, so a recycled row with no Facebook id shows it
        // instead of the previous customer's picture.
        Bitmap userImageBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.no_photo_small);
        userImage.setImageDrawable(new CircleBitmapDrawable(userImageBitmap));

        if(evaluation.getCustomer().getFacebookId()!=null){
            ImageLoaderHelper.loadFacebookPicture(evaluation.getCustomer().getFacebookId(), userImage, 100);
        }
        date.setText(TextFormatter.format(evaluation.getOrderDeliveryDate()));
    }

    /**
     * Binds the right column with the same two helpers used for the left side.
     */
    private void bindDetails(Evaluation evaluation, EvaluationWithRatingViewHolder viewHolder) {
        bindRestaurantRating(evaluation.getEvaluationItens(), viewHolder.rightGrade, viewHolder.rightRatingBar);
        bindCustomer(evaluation, viewHolder.rightName, viewHolder.rightImage, viewHolder.rightDate);
    }
}
