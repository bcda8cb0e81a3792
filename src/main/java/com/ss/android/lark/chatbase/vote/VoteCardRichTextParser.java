/*
 * Builds a VoteCardRichTextBean by walking a rich text tree depth first from each root element id,
 * in order. Each element updates the bean according to its tag. The option opened most recently on
 * the path down is passed to the children, so pictures, links and texts beneath an option attach
 * to that option. parse reports a bean only when the rich text has both ids and elements, and then
 * reports completion in either case.
 */
package com.ss.android.lark.chatbase.vote;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;
import com.ss.android.lark.chat.entity.vote.VoteCardOption;
import com.ss.android.lark.chat.entity.vote.VoteCardRichTextBean;

import java.util.List;

/**
 * Reads a vote card out of its rich text: the select element gives the least and most options to
 * pick, each progress-select option element an option (with the picture and link under it), the
 * texts outside the options the card's keywords in order, and the vote button's action the key a
 * vote is sent with (none when the vote is closed).
 */
public class VoteCardRichTextParser {

    public interface ParserListener {
        void onVoteCardParsed(VoteCardRichTextBean voteCardRichTextBean);

        void onParseComplete();
    }

    private final RichText richText;
    private final ParserListener listener;

    public VoteCardRichTextParser(RichText richText, ParserListener listener) {
        this.richText = richText;
        this.listener = listener;
    }

    public void parse() {
        // If the ids or the element map are missing, no bean is reported, only completion.
        if (richText != null && richText.getElementIds() != null && richText.getElements() != null) {
            VoteCardRichTextBean bean = new VoteCardRichTextBean();
            for (String id : richText.getElementIds()) {
                // Each root starts at depth 0 with no current option.
                walk(id, bean, null, 0);
            }
            if (listener != null) {
                listener.onVoteCardParsed(bean);
            }
        }
        if (listener != null) {
            listener.onParseComplete();
        }
    }

    private void walk(String id, VoteCardRichTextBean bean, VoteCardOption option, int depth) {
        RichTextElement element = richText.getElements().get(id);
        // Ids missing from the map and untagged elements are skipped along with their subtrees.
        // Elements more than 64 levels below a root are ignored, which bounds the recursion on
        // deep or looping element links.
        if (element == null || element.getTag() == null || depth > 64) {
            return;
        }
        RichTextElement.RichTextProperty property = element.getProperty();
        switch (element.getTag()) {
            case SELECT:
                if (property instanceof RichTextElement.SelectProperty) {
                    bean.setMinCount(((RichTextElement.SelectProperty) property).getMinPickNum());
                    bean.setMaxCount(((RichTextElement.SelectProperty) property).getMaxPickNum());
                }
                break;
            case PROGRESS_SELECT_OPTION:
                if (property instanceof RichTextElement.ProgressSelectOptionProperty) {
                    RichTextElement.ProgressSelectOptionProperty p = (RichTextElement.ProgressSelectOptionProperty) property;
                    // Becomes the current option only for this element's children. Siblings and
                    // later roots still see the option that was passed in, because option is a
                    // parameter.
                    option = new VoteCardOption();
                    option.setOptionId(p.getActionParamValue());
                    option.setText(p.getContent());
                    option.setTag(p.getOptionCase());
                    option.setSelected(p.isSelected());
                    option.setVoteCount(p.getNumberOfSelected());
                    // The index is the option's position in the bean, counted before it is added:
                    // the first option gets 0, the second 1.
                    option.setIndex(bean.getOptions().size());
                    bean.addOption(option);
                }
                break;
            case IMG:
                // Applies only inside an option; a picture elsewhere is ignored. Only the first
                // url is kept.
                if (option != null && property instanceof RichTextElement.ImageProperty) {
                    List<String> urls = ((RichTextElement.ImageProperty) property).getUrls();
                    if (urls != null && !urls.isEmpty()) {
                        option.setImageUrl(urls.get(0));
                    }
                }
                break;
            case ANCHOR:
                if (option != null && property instanceof RichTextElement.AnchorProperty) {
                    option.setLink(((RichTextElement.AnchorProperty) property).getHref());
                }
                break;
            case BUTTON:
                // A disabled button sets nothing, leaving the title as it was. Each enabled button
                // sets the title again, so the last one visited counts.
                if (property instanceof RichTextElement.ButtonProperty && !((RichTextElement.ButtonProperty) property).isDisable()) {
                    bean.setTitle(((RichTextElement.ButtonProperty) property).getActionId());
                }
                break;
            case TEXT:
                // Texts under an option belong to that option and are not keywords. Keywords are
                // added in walk order.
                if (option == null && property instanceof RichTextElement.TextProperty) {
                    bean.addKeyword(((RichTextElement.TextProperty) property).getContent());
                }
                break;
            default:
                break;
        }
        // Children are walked whatever the tag, even when the case above set nothing, so options
        // nested under any element are still found.
        if (element.getChildIds() != null) {
            for (String child : element.getChildIds()) {
                walk(child, bean, option, depth + 1);
            }
        }
    }
}
