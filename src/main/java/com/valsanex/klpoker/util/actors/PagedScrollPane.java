package com.valsanex.klpoker.util.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * A scroll pane holding pages in a single row, which snaps to a page once panning, dragging or flinging stops.
 */
public class PagedScrollPane extends ScrollPane {

	private float pageSpacing;
	private Table content;
	private float pickAmountX;
	private float pickDifferenceX = -1;
	private boolean wasPanDragFling = false;
	private float scrollToPageSpeed = 1000;
	private int numberOfPages = 0;
	public PagedScrollPane() {
		super(null);
		content = new Table();
		setWidget(content);
	}

	public PagedScrollPane( final Actor widget, final ScrollPaneStyle style ) {
		super(null, style);
		content = new Table();
		content.defaults().space(50f);
		setWidget(content);
	}

	public PagedScrollPane( final Skin skin ) {
		super(null, skin);
		content = new Table();
		content.defaults().space(50f);
		setWidget(content);
	}

	public PagedScrollPane( final Skin skin, final String styleName ) {
		super(null, skin, styleName);
		content = new Table();
		content.defaults().space(50f);
		setWidget(content);
	}
	
	/** input pages should always be of same size
	 *  all pages added are stored in a single row.
	 * @param pages */
	public void addPages (final Actor ... pages) {
		for (final Actor page : pages) {
			// The count only ever goes up, so it also has to be kept in step with the cells if
			// pages are removed by other means.
			numberOfPages++;
			content.add(page).expandY().fillY();
		}
	}
	
	/** input pages should always be of same size
	 *  all pages added are stored in a single row.
	 * @param page */
	public void addPage (final Actor page) {
		numberOfPages++;
		content.add(page).expandY().fillY();
	}

	@Override
	public void act(final float delta) {
		super.act(delta);

		// Snaps only once, on the first frame after panning, dragging and flinging have all
		// stopped.
		if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
			wasPanDragFling = false;
			scrollToPage();
		} else if (isPanning() || isDragging() || isFlinging()) {
			wasPanDragFling = true;
		}
	}

	@Override
	public void setWidth(final float width) {
		super.setWidth(width);
		// every page takes the full width of the pane
		if (content != null) {
			for (final Cell cell : content.getCells()) {
				cell.width(width);
			}
			content.invalidate();
		}
	}

	/** set the spacing between pages.
	 * @param pageSpacing */
	public void setPageSpacing(final float pageSpacing) {
		if (content != null) {
			content.defaults().space(pageSpacing);
			for (final Cell cell : content.getCells()) {
				cell.space(pageSpacing);
			}
			content.invalidate();
		}
	}

	public void scrollToNextPage() {

		final float scrollX = getScrollX();

		if (scrollX >= getMaxX()) {
			// last page
			return;
		}
		final Array<Actor> pages = content.getChildren();
		float pageWidth = 0;
		if (pages.size > 0) {
			for (final Actor pg : pages) {
				final float x = pg.getX();
				pageWidth = pg.getWidth();
				// Picks the first page whose midpoint lies past the current scroll; if none does,
				// the last page's width is used.
				if (scrollX < x + pageWidth * 0.5) {
					break;
				}
			}
		}


		// The step is one whole page width.
		setScrollX(getScrollX() + pageWidth);
	}

	public void scrollToPrevPage() {

		final float scrollX = getScrollX();

		if (scrollX <= 0) {
			// first page
			return;
		}
		final Array<Actor> pages = content.getChildren();
		float pageWidth = 0;

		if (pages.size > 0) {			
			for (final Actor pg : pages) {				
				final float x = pg.getX();
				pageWidth = pg.getWidth();

				if (scrollX > x + pageWidth * 0.5) {
					break;
				}
			}
		}
		
		setScrollX(getScrollX() - pageWidth);
	}

	private void scrollToPage () {
		final float scrollX = getScrollX();
		final float maxX = getMaxX();
		// At either end nothing is snapped, which lets an overscrolled pane rest at its bound.
		if (scrollX >= maxX || scrollX <= 0) {
			// already at the first or last page
			return;
		}

		final Array<Actor> pages = content.getChildren();
		float pageX = 0;
		float pageWidth = 0;
		
			
		if(pages.size > 0) {
			for (final Actor pg : pages) {
				pageX = pg.getX();
				pageWidth = pg.getWidth();
				// The first page whose left 20% has not yet been passed is chosen as the snap
				// target.
				if (scrollX < pageX + pageWidth * 0.2) {
					break;
				}
			}
			// The pane snaps to the start of the chosen page.
			setScrollX(MathUtils.clamp(pageX, 0, maxX));
		}
	}

}
