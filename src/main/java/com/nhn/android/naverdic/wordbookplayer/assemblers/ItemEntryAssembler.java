/*
 * Builds the word-entry page twice from one `ItemEntry`: once as a summary layout and once as a
 * detail layout. Both are filled from the first entry member and its list of meanings. Each
 * meaning is inflated as a row in both layouts, with the summary capped at three rows and a single
 * line each. The detail rows show descriptions and examples in full. Detail views advance
 * `trackingPlayTagIndex` whenever they are tagged, while summary views reuse the current index. As
 * a result, each summary tag shares its number with the first detail tag of the same item.
 * `detailContentExist` is raised whenever the detail layout carries something the summary omits.
 */
package com.nhn.android.naverdic.wordbookplayer.assemblers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.wordbookplayer.R;
import com.nhn.android.naverdic.wordbookplayer.datamodel.EntryMean;
import com.nhn.android.naverdic.wordbookplayer.datamodel.EntryMember;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ExampleTranslation;
import com.nhn.android.naverdic.wordbookplayer.datamodel.ItemEntry;
import com.nhn.android.naverdic.wordbookplayer.datamodel.MeanExample;
import com.nhn.android.naverdic.wordbookplayer.datamodel.MemberPron;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemEntryAssembler extends BaseAssembler {


	public ItemEntryAssembler( Context context ) {

		super( context );
	}


	/**
	 * Returns without touching any view if there are no members, the first member is null or its
	 * name is invalid. The container must hold both page roots.
	 */
	public void assembleEntryView( ItemEntry itemEntry, ViewGroup container ) {

		ArrayList< EntryMember > entryMembersList = itemEntry.getEntryMembers();

		if ( entryMembersList.size() < 1 ) {
			return;
		}

		EntryMember mainEntryMember = entryMembersList.get( 0 );
		if ( mainEntryMember == null ) {
			return;
		}


		String entryName = mainEntryMember.getEntryName();
		if ( !BaseUtil.isValidString( entryName ) ) {
			return;
		}


		View entryRootView = container.findViewById( R.id.play_entry_page_root );
		View entrySummaryRootView = container.findViewById( R.id.play_entry_summary_page_root );

		assembleEntryNameSummaryView( entrySummaryRootView, mainEntryMember );
		assembleEntryNameView( entryRootView, mainEntryMember );

		// The name takes one index, so meanings start at the next one; on a fresh assembler the
		// name is tagged "summary0"/"detail0" and the first meaning "summary1"/"detail1".
		trackingPlayTagIndex++;


		List< EntryMean > meanList = itemEntry.getEntryMeans();

		int meansSize = meanList.size();
		if ( meansSize < 1 ) {
			return;
		}

		LinearLayout meanViewContainer = ( LinearLayout ) entryRootView.findViewById( R.id.entry_page_mean_container );
		LinearLayout meanSummaryViewContainer = ( LinearLayout ) entrySummaryRootView.findViewById( R.id.entry_summary_page_mean_container );

		for ( int i = 0; i < meansSize; i++ ) {
			EntryMean entryMean = meanList.get( i );

			// The summary row must be built before the detail row, because the detail row advances
			// the index that the summary tag reads.
			assembleEntryMeanSummaryView( entryMean, meanSummaryViewContainer, i + 1 );
			assembleEntryMeanView( entryMean, meanViewContainer, i + 1 );
		}

		// Every meaning adds one detail row, including hidden ones, so the child count equals
		// `meansSize`; more than three means the summary has dropped some.
		if ( meanViewContainer.getChildCount() > 3 ) {
			detailContentExist = true;
		}
	}



	private void assembleEntryNameSummaryView( View entryRootSummaryView, EntryMember mainEntryMember ) {
		ViewGroup entryNameSummaryView = ( ViewGroup ) entryRootSummaryView.findViewById( R.id.entry_summary_page_name );
		TextView entryNameShownSummaryView = ( TextView ) entryRootSummaryView.findViewById( R.id.entry_summary_page_name_shown );
		TextView entryNameSupSummaryView = ( TextView ) entryRootSummaryView.findViewById( R.id.entry_summary_page_name_sup );
		String superScript = mainEntryMember.getSuperScript();
		// A missing superscript or "0" is replaced by an empty string before being passed on.
		if ( !BaseUtil.isValidString( superScript ) || superScript.equals( "0" ) ) {
			superScript = "";
		}

		settingTextView( entryNameShownSummaryView, mainEntryMember.getEntryName(), false, null );
		settingTextView( entryNameSupSummaryView, superScript, false, null );

		// The tag goes on the name's parent group, not on the text views, which are filled with a
		// null tag; the same index is used for the detail name group.
		entryNameSummaryView.setTag( TAG_SUMMARY_PREFIX + trackingPlayTagIndex );

		TextView entryPronSummaryView = ( TextView ) entryRootSummaryView.findViewById( R.id.entry_summary_page_pron );
		assembleEntryNamePron( entryPronSummaryView, mainEntryMember );
	}



	private void assembleEntryNameView( View entryRootView, EntryMember mainEntryMember ) {
		ViewGroup playContentEntryName = ( ViewGroup ) entryRootView.findViewById( R.id.entry_page_name );
		TextView playContentEntryNameShown = ( TextView ) entryRootView.findViewById( R.id.entry_page_name_shown );
		TextView playContentEntryNameSup = ( TextView ) entryRootView.findViewById( R.id.entry_page_name_sup );

		String superScript = mainEntryMember.getSuperScript();
		if ( !BaseUtil.isValidString( superScript ) || superScript.equals( "0" ) ) {
			superScript = "";
		}

		settingTextView( playContentEntryNameSup, superScript, false, null );
		settingTextView( playContentEntryNameShown, mainEntryMember.getEntryName(), false, null );

		playContentEntryName.setTag( TAG_DETAIL_PREFIX + trackingPlayTagIndex );


		TextView entryPronView = ( TextView ) entryRootView.findViewById( R.id.entry_page_pron );
		assembleEntryNamePron( entryPronView, mainEntryMember );
	}



	private void assembleEntryNamePron( TextView entryPronView, EntryMember entryMember ) {
		// Hidden first, so it stays hidden when there is no pronunciation or the first symbol is
		// invalid; only the first pronunciation is used.
		entryPronView.setVisibility( View.GONE );

		ArrayList< MemberPron > prons = entryMember.getProns();

		if ( prons.size() > 0 ) {
			MemberPron memberPron = prons.get( 0 );

			String memberPronSymbol = memberPron.getSymbol();

			if ( BaseUtil.isValidString( memberPronSymbol ) ) {
				memberPronSymbol = memberPronSymbol.trim();

				settingTextView( entryPronView, memberPronSymbol, false, null );
			}
		}
	}



	private void assembleEntryMeanSummaryView( EntryMean entryMean, LinearLayout container, int meanNum ) {
		// `meanNum` is 1-based, so only the first three meanings get summary rows.
		if ( meanNum > 3 ) {
			return;
		}

		View meanRootSummaryView = LayoutInflater.from( mContext ).inflate( R.layout.play_entry_summary_page_mean_item, container, false );
		TextView summaryPageNumView = ( TextView ) meanRootSummaryView.findViewById( R.id.entry_summary_page_mean_item_num );
		TextView summaryPageMeanView = ( TextView ) meanRootSummaryView.findViewById( R.id.entry_summary_page_mean_item_detail );
		ViewGroup summaryPageExampleRootView = ( ViewGroup ) meanRootSummaryView.findViewById( R.id.entry_summary_page_mean_example_item_detail );
		TextView summaryPageExampleView = ( TextView ) meanRootSummaryView.findViewById( R.id.entry_summary_page_example_item_detail );

		summaryPageMeanView.setVisibility( View.GONE );
		summaryPageExampleRootView.setVisibility( View.GONE );

		// `Locale.US` keeps the number in ASCII digits, for example "2.".
		summaryPageNumView.setText( String.format( Locale.US, "%d.", meanNum ) );





		// With a part name, the part name and shown meaning are used. Otherwise the code falls
		// back from the shown meaning to `descKo` and then to `descOriginal`. If none of these is
		// valid, it uses the first example with valid text.
		if ( BaseUtil.isValidString( entryMean.getPartName() ) ) {
			String partName = entryMean.getPartName();
			String shownMean = entryMean.getShowMean();

			settingMeanView( summaryPageMeanView, partName, shownMean, true, TAG_SUMMARY_PREFIX + trackingPlayTagIndex );
		} else {
			String validMean = "";
			if ( BaseUtil.isValidString( entryMean.getShowMean() ) ) {
				validMean = entryMean.getShowMean();
			} else if ( BaseUtil.isValidString( entryMean.getDescKo() ) ) {
				validMean = entryMean.getDescKo();
			} else if ( BaseUtil.isValidString( entryMean.getDescOriginal() ) ) {
				validMean = entryMean.getDescOriginal();
			}

			if ( BaseUtil.isValidString( validMean ) ) {
				settingTextView( summaryPageMeanView, validMean, true, TAG_SUMMARY_PREFIX + trackingPlayTagIndex );
			} else {
				List< MeanExample > exampleList = entryMean.getExamples();
				int exampleSize = exampleList.size();
				boolean exampleAvailable = false;

				if ( exampleSize > 0 ) {
					// Stops at the first example with valid text, so at most one example appears
					// per summary row.
					for ( int i = 0; i < exampleSize; i++ ) {
						MeanExample meanExample = exampleList.get( i );

						String exampleType = meanExample.getExampleType();
						if ( BaseUtil.isValidString( meanExample.getShowExample() ) ) {

							if(BaseUtil.isValidString(exampleType) && exampleType.equals("dialo")) {
								View exampleSplitBar = summaryPageExampleRootView.findViewById(R.id.entry_summary_page_example_item_split_bar);

								exampleSplitBar.setBackgroundColor(Color.parseColor("#cecece"));
							}

							settingTextView( summaryPageExampleView, meanExample.getShowExample().trim(), true, TAG_SUMMARY_PREFIX + trackingPlayTagIndex );
							summaryPageExampleRootView.setVisibility( View.VISIBLE );
							exampleAvailable = true;

							break;
						}
					}
				}

				// The row is hidden when no example qualified, but it is still added to the
				// container below.
				settingContainerView( meanRootSummaryView, exampleAvailable );
			}
		}

		container.addView( meanRootSummaryView );

	}







	/**
	 * Tags are handed out in reading order: meaning, Korean description, original description,
	 * then each example. For example, starting at index 1 with a part name and meaning, a valid
	 * `descKo`, an empty `descOriginal` and one example gives detail1, detail2 and detail3,
	 * leaving the index at 4.
	 */
	private void assembleEntryMeanView( EntryMean entryMean, LinearLayout container, int meanNum ) {

		View meanRootView = LayoutInflater.from( mContext ).inflate( R.layout.play_entry_page_mean_item, container, false );
		TextView numView = ( TextView ) meanRootView.findViewById( R.id.entry_page_mean_item_num );
		TextView showMeanView = ( TextView ) meanRootView.findViewById( R.id.entry_page_mean_item_detail );
		ViewGroup desContainer = ( ViewGroup ) meanRootView.findViewById( R.id.entry_page_mean_item_des_container );
		TextView descKoView = ( TextView ) meanRootView.findViewById( R.id.entry_page_mean_item_desc_ko );
		TextView descOriginalView = ( TextView ) meanRootView.findViewById( R.id.entry_page_mean_item_desc_original );


		numView.setText( String.format( Locale.US, "%d.", meanNum ) );
		if ( settingMeanView( showMeanView, entryMean.getPartName(), entryMean.getShowMean(), true, TAG_DETAIL_PREFIX + trackingPlayTagIndex ) ) {
			trackingPlayTagIndex++;
		}

		LinearLayout meanItemContainer = ( LinearLayout ) meanRootView.findViewById( R.id.entry_page_mean_item_container );
		boolean meanExist = false;
		// A meaning counts as present if any one of the four text fields is valid.
		if ( BaseUtil.isValidString( entryMean.getPartName() ) || BaseUtil.isValidString( entryMean.getShowMean() ) || BaseUtil.isValidString( entryMean.getDescKo() ) || BaseUtil
				.isValidString( entryMean.getDescOriginal() ) ) {
			meanExist = true;
			settingContainerView( meanItemContainer, true );
		} else {
			settingContainerView( meanItemContainer, false );
		}



		if ( settingTextView( descKoView, entryMean.getDescKo(), true, TAG_DETAIL_PREFIX + trackingPlayTagIndex ) ) {
			trackingPlayTagIndex++;
		}
		if ( settingTextView( descOriginalView, entryMean.getDescOriginal(), true, TAG_DETAIL_PREFIX + trackingPlayTagIndex ) ) {
			trackingPlayTagIndex++;
		}

		if ( !BaseUtil.isValidString( entryMean.getDescKo() ) && !BaseUtil.isValidString( entryMean.getDescOriginal() ) ) {
			settingContainerView( desContainer, false );
		} else {
			settingContainerView( desContainer, true );

			// The summary shows at most one of these texts, so having both descriptions means the
			// detail layout has more to offer.
			if ( BaseUtil.isValidString( entryMean.getDescKo() ) && BaseUtil.isValidString( entryMean.getDescOriginal() ) ) {
				detailContentExist = true;
			}
		}


		List< MeanExample > exampleList = entryMean.getExamples();
		int exampleSize = exampleList.size();


		ViewGroup dialogExampleContainerRoot = ( ViewGroup ) meanRootView.findViewById( R.id.entry_page_mean_item_dialog_example_container_root );
		ViewGroup generalExampleContainerRoot = ( ViewGroup ) meanRootView.findViewById( R.id.entry_page_mean_item_general_example_container_root );

		dialogExampleContainerRoot.setVisibility( View.GONE );
		generalExampleContainerRoot.setVisibility( View.GONE );

		boolean dialogExampleAvailable = false;
		boolean generalExampleAvailable = false;

		// These flags start true and turn false only when the first example stands in for a
		// missing meaning.
		boolean dialogExampleDetailContent = true;
		boolean generalExampleDetailContent = true;

		ViewGroup dialogExampleContainer = ( ViewGroup ) meanRootView.findViewById( R.id.entry_page_mean_item_dialog_example_container );
		ViewGroup generalExampleContainer = ( ViewGroup ) meanRootView.findViewById( R.id.entry_page_mean_item_general_example_container );

		if ( exampleSize > 0 ) {
			for ( int i = 0; i < exampleSize; i++ ) {
				MeanExample meanExample = exampleList.get( i );

				String exampleType = meanExample.getExampleType();

				boolean isShownExampleValid = BaseUtil.isValidString( meanExample.getShowExample() );

				boolean isExampleAsMean = false;
				if ( !meanExist && i == 0 ) {
					// 뜻이 없는 경우에는, 예문이 첫째 예문을 뜻으로 사용하는 경우가 있다.
					isExampleAsMean = true;
				}

				// Any real example, rather than one standing in for the meaning, is content the
				// summary never shows in this branch.
				if ( !isExampleAsMean && isShownExampleValid ) {
					detailContentExist = true;
				}

				if ( BaseUtil.isValidString( exampleType ) && exampleType.equals( "dialo" ) ) {
					assembleEntryExampleView( meanExample, dialogExampleContainer );

					if ( isShownExampleValid ) {
						dialogExampleAvailable = true;
					}

					if ( isExampleAsMean ) {
						dialogExampleDetailContent = false;
					}
				} else {
					// For general examples a valid translation marks detail content; the return
					// value for dialog examples is not used.
					if ( assembleEntryExampleView( meanExample, generalExampleContainer ) ) {
						detailContentExist = true;
					}

					if ( isShownExampleValid ) {
						generalExampleAvailable = true;
					}

					if ( isExampleAsMean ) {
						generalExampleDetailContent = false;
					}
				}
			}
		}


		settingContainerView( dialogExampleContainerRoot, dialogExampleAvailable );
		settingContainerView( generalExampleContainerRoot, generalExampleAvailable );


		boolean isMeanAvailable = false;

		// The row stays visible if a meaning exists or the first example served as the meaning.
		// With no meaning fields and no examples, both flags stay true and the row is hidden.
		if ( meanExist || !dialogExampleDetailContent || !generalExampleDetailContent ) {
			isMeanAvailable = true;
		}

		settingContainerView( meanRootView, isMeanAvailable );


		container.addView( meanRootView );
	}






	/**
	 * Inflates one example row and returns true when the first translation's text is valid. The
	 * translation is passed with `readable` false, so it is never tagged and never advances the
	 * index.
	 */
	private boolean assembleEntryExampleView( MeanExample example, ViewGroup container ) {
		boolean translationExist = false;

		View exampleRootView = LayoutInflater.from( mContext ).inflate( R.layout.play_entry_page_example_item, container, false );
		TextView exampleView = ( TextView ) exampleRootView.findViewById( R.id.entry_page_example_item_detail );
		TextView translationView = ( TextView ) exampleRootView.findViewById( R.id.entry_page_example_item_trans );


		String showExample = example.getShowExample();
		if ( settingTextView( exampleView, showExample, true, TAG_DETAIL_PREFIX + trackingPlayTagIndex ) ) {
			trackingPlayTagIndex++;
		}



		ArrayList< ExampleTranslation > translationsList = example.getTranslationList();

		if ( translationsList.size() > 0 ) {
			ExampleTranslation mainTranslation = translationsList.get( 0 );

			if ( mainTranslation != null ) {
				settingTextView( translationView, mainTranslation.getShowTranslation(), false, TAG_DETAIL_PREFIX + trackingPlayTagIndex );

				if ( BaseUtil.isValidString( mainTranslation.getShowTranslation() ) ) {
					translationExist = true;
				}
			}
		} else {
			// When the first translation is null, the translation view keeps its inflated state;
			// it is hidden only when the list is empty.
			translationView.setVisibility( View.GONE );
		}



		// A row with invalid example text is hidden but still added.
		settingContainerView( exampleRootView, BaseUtil.isValidString( showExample ) );
		container.addView( exampleRootView );


		return translationExist;
	}


}
