/*
 * Builds a loading screen: it loads three textures, places a background, a progress bar, a hidden
 * fill image and a large centered label, then starts an HTTP GET that streams an image into
 * external storage. As bytes arrive on the network thread, the downloaded percentage is computed
 * and posted to the render thread to update the label. A failed request posts a failure message
 * the same way, and cancellation does nothing.
 */
package com.valsanex.klpoker.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.valsanex.klpoker.KLPoker;
import com.valsanex.klpoker.asset.Assets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LoadingScreen extends Screen {
    private boolean isPreloadingAssets;
    private String currentLoadingTextString;
    private String loadingTextLabel[] = new String[5];
    private Image loadingTextImage;
    private Image progressBar;
    private Image progressFill;


    public LoadingScreen() {
        initLoadingScreen();
    }

    public void initLoadingScreen() {
        Assets.loadTextures("Loading/LoadBG.jpg", "Loading/LoadBar.png", "Loading/LoadFill.png");
        // finishLoading blocks until every queued texture is loaded, so the getTexture calls below
        // find all three in the manager.
        Assets.getManager().finishLoading();

        this.isPreloadingAssets = false;
        this.currentLoadingTextString = "";
        this.loadingTextLabel[0] = "Tidying the table...";
        this.loadingTextLabel[1] = "Replacing old cards with new set of card...";
        this.loadingTextLabel[2] = "Polishing chips...";
        this.loadingTextLabel[3] = "Dealer is getting ready...";
        this.loadingTextLabel[4] = "Table is ready to accommodate players...";


        Image loadingImage = new Image(Assets.getTexture("Loading/LoadBG.jpg"));
        loadingImage.setPosition(worldWidth/2, worldHeight/2, Align.center);
        addActor(loadingImage);

        progressBar = new Image(Assets.getTexture("Loading/LoadBar.png"));
        progressBar.setPosition(worldWidth/2, worldHeight/2 - 400, Align.center);
        addActor(progressBar);

        progressFill = new Image(Assets.getTexture("Loading/LoadFill.png"));
        // The fill's left edge sits on the bar's left edge at the bar's vertical center, so a
        // wider fill would grow rightward along the bar.
        progressFill.setPosition(progressBar.getX(), progressBar.getY(Align.center), Align.left);
        progressFill.setVisible(false);
        addActor(progressFill);

        Label testing = new Label("testing", new Label.LabelStyle(Assets.generateFont(90, 5, Color.WHITE, Color.BLACK, "Helvetica-Bold.ttf"), null));
        testing.setPosition(worldWidth/2, worldHeight/2, Align.center);
        addActor(testing);

        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        // Timeout is in milliseconds, here 2.5 seconds.
        request.setTimeOut(2500);
        request.setUrl("http://design.ubuntu.com/wp-content/uploads/ubuntu-logo32.png");
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The declared body size is the denominator of the percentage below.
                long length = Long.parseLong(httpResponse.getHeader("Content-Length"));
                InputStream is = httpResponse.getResultAsStream();

                // write(false) truncates any existing file at this path instead of appending to
                // it.
                OutputStream os = Gdx.files.external("Textures/Loading/test.png").write(false);
                int read = 0;
                byte[] bytes = new byte[1024];
                try {
                    long total = 0L;
                    while ((read = is.read(bytes, 0, bytes.length)) != -1) {
                        os.write(bytes, 0, read);
                        total += read;
                        // The ratio is truncated toward zero. For example, 512 of 2048 bytes gives
                        // 25, and 2047 of 2048 gives 99. So 100 appears only once total equals the
                        // declared length.
                        int progress = (int) ((double)total / (double)length * 100d);
                        // Once everything has arrived the label shows a prompt instead of a
                        // percentage.
                        String s = progress == 100 ? "Click to download" : progress + "%";
                        if (progress == 100) {
                            System.out.println(Gdx.files.internal("Textures/Loading/test.png").exists());
                            System.out.println(Gdx.files.internal("Textures/Loading/test2.png").exists());
                        }
                        // Scene2d actors must be changed on the render thread, and this listener
                        // runs on a network thread, so the text change is queued with
                        // postRunnable. The captured s is effectively final, one per loop pass.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                testing.setText(s);
                            }
                        });

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(Throwable t) {
                // The failure callback also runs off the render thread, so the label update is
                // posted as well.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("test fail 2");
                        testing.setText("Too bad. GGEZ");
                    }
                });
            }
            @Override
            public void cancelled() {
            }
        });
    }

    @Override
    protected boolean processBackKey() {
        return true;
    }

    @Override
    protected void update(float delta) {

    }

    @Override
    public void show() {
        super.show();
        // After the base show runs, the screen name is reported through the game's delegate.
        KLPoker.getInstance().getDelegate().googleAnalyticSendCurrentScreenShow("LoadingScreen");
    }
}
