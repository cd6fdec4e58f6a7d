import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * This is the play screen. Ten items fall in columns 1 to 10 (index 0 of each array is unused),
 * and the bag catches them along row y. Codes 0 to 6 score points, 7 drains life, and 8 to 15 are
 * runes. Three matching runes activate power[code - 8].
 */
public class GameScreen
  extends GameCanvas
  implements Runnable, CommandListener
{
  private boolean isPlay;
  private long delay;
  private int width, height;
  private Thread gameThread = null;
  private int c = 4;
  int heartFrame;
  int sba = 0;
  private int num = 0;
  private Sprite heart;
  private Sprite bag;
  private Sprite r1, r2, r3, r4, r5, r6, r7, r8, r9, r10;
  private Sprite rune1, rune2, rune3;
  private int count = 0, delay2 = 70;
  public int score, tscore, mdel;
  int pcount = 0;
  int rune = 0;
  int runes = 8; //no of runes from which to randomly choose
  int life = 50;
  int rcount = 0;
  int ymover = 3;
  int lcount = 0;
  int pwr = 0;
  int spec = 0;
  int dcount = 0;
  int imover = 3;
  boolean gameOver = false;
  boolean newlev = false;
  boolean finish = false;
  boolean mess1, mess2, mess3, mess4;
  boolean loop, upKeyEnabled;
  int scrs = 0;
  int up = 0, right = 0, spacing = 200, columnWidth = 0, done = 0;
  int level = 0, lc = 0;
  int[] itemx = new int[11];
  int[] itemy = new int[11];
  int[] item = new int[11];
  /**
   * Slots 1 to 3 hold the collected combo; slot 0 is unused. rcount (0 to 3) says how many are
   * filled.
   */
  int[] runer = new int[4]; //array to hold 3 runes
  String[] power =
    new String[]
  { "Bionic", "Attraction", "Rewind", "Recover", "Morph", "God Mode",
      "Saviour", "Total Control" };

  /**
   * This is the bag's fixed row, 35 px above the bottom edge. Only x changes during play.
   */
  int x = 15, y = this.getHeight() - 35; //x,y are the sba's position
  int tileColumns = this.getWidth() / 15;
  int tileRows = this.getHeight() / 15;

  Random rand = new Random(System.currentTimeMillis());
  Random randlev = new Random(100);
  bcmain midlet;
  Settings settings;
  Score scores;
  Command backCommand = new Command("Back", Command.BACK, 1);
  Timer gTimer;
  int autoFireTimer;

  private LayerManager layerManager;
  private TiledLayer tiledBackground;
  Image tileImages = Utils.createImage("/vert1.png");

  // Create a TiledLayer object.
  TiledLayer tiledLayer = new TiledLayer(tileColumns, tileRows, // columns, rows
                                         tileImages, 15, 15); // width, height

  public GameScreen(bcmain midlet, Settings settings, Score scores)
    throws Exception
  {
    super(true);

    this.midlet = midlet;

    this.settings = settings;
    this.settings.loadSettings();

    this.scores = scores;
    this.scores.loadScores();

    this.addCommand(backCommand);
    this.setCommandListener(this);

    width = this.getWidth();
    height = this.getHeight();

    tileColumns = width / 15;
    tileRows = height / 15;

    // This is the column step in pixels. For example, width 240 gives 21, so columns sit at x = 21
    // up to 210.
    columnWidth = ( (width / 10) - 3); //column step
    this.x = columnWidth;

    this.isPlay = true;
    this.delay = 70;
    int delayCut = 0;

    if (settings.getDifficulty() == 1)
    {
      delayCut = 0;
    }
    if (settings.getDifficulty() == 2)
    {
      delayCut = 3;
    }
    if (settings.getDifficulty() == 3)
    {
      delayCut = 5;
    }

    // Row 0 is left empty, and the rest of the grid gets tile 2. Later levels refill the same area
    // with another tile.
    tiledLayer.fillCells(0, 1, // column, row
                         tileColumns, tileRows - 1, // no. of columns, no. of rows
                         2); // tile index
    tiledBackground = this.initBackground();
    layerManager = new LayerManager();

    layerManager.insert(tiledBackground, 0);

    // This is the frame delay from difficulty. At level 0 it is 72, 69 or 67 for difficulty 1, 2
    // or 3.
    mdel = (72 - (2 * level)) - delayCut;
    this.delay2 = mdel;

    heart = new Sprite(Utils.createImage("/hart.png"), 15, 15);

    bag = new Sprite(Utils.createImage("/sba.png"), 15, 20);

    //vert.png is the sprite sheet for both items and runes
    r1 = new Sprite(Utils.createImage("/vert.png"), 15, 15);
    // The copies share r1's image and 15x15 frames, so any frame index from 0 to 15 is valid on
    // every item and rune sprite.
    r2 = new Sprite(r1);
    r3 = new Sprite(r1);
    r4 = new Sprite(r1);
    r5 = new Sprite(r1);
    r6 = new Sprite(r1);
    r7 = new Sprite(r1);
    r8 = new Sprite(r1);
    r9 = new Sprite(r1);
    r10 = new Sprite(r1);

    rune1 = new Sprite(r1);
    rune2 = new Sprite(r1);
    rune3 = new Sprite(r1);

    // These are the three combo slots, stacked 15 px apart at the bottom left.
    rune1.setPosition(0, height - 45);
    rune2.setPosition(0, height - 30);
    rune3.setPosition(0, height - 15);

    itemx[1] = columnWidth;
    itemx[2] = columnWidth * 2;
    itemx[3] = columnWidth * 3;
    itemx[4] = columnWidth * 4;
    itemx[5] = columnWidth * 5;
    itemx[6] = columnWidth * 6;
    itemx[7] = columnWidth * 7;
    itemx[8] = columnWidth * 8;
    itemx[9] = columnWidth * 9;
    itemx[10] = columnWidth * 10;

    // This is the initial layout. Each column gets an ordinary item (0 to 7) and a start height
    // between -199 and 0.
    for (int j = 1; j < 11; j++)
    {
      int p = rand.nextInt() % 8; //max no. of items
      if (p < 0)
        p = p * -1;
      item[j] = p;
      int q = rand.nextInt() % this.spacing; //the items will have random spacings when they are initially made
      if (q > 0)
        q = q * -1;
      itemy[j] = q;
    }

    this.r1.setFrame(item[1]);
    this.r2.setFrame(item[2]);
    this.r3.setFrame(item[3]);
    this.r4.setFrame(item[4]);
    this.r5.setFrame(item[5]);
    this.r6.setFrame(item[6]);
    this.r7.setFrame(item[7]);
    this.r8.setFrame(item[8]);
    this.r9.setFrame(item[9]);
    this.r10.setFrame(item[10]);
  }

  public void start()
  {
    gameThread = new Thread(this);
    gameThread.start();
  }

  public void stop()
  {
    // Clearing the reference ends run() after its current frame, because the loop checks it
    // against the running thread.
    gameThread = null;
  }

  public void run()
  {
    Graphics graphics = this.getGraphics();
    int hit = 0;
    Thread thread = Thread.currentThread();

    try
    {

      // This loop runs once per frame, with input first, then state updates, then drawing, then a
      // sleep of delay (70 ms).
      while (thread == gameThread)
      {

        this.input();

        // This is the ending walk. The bag moves left 2 px per frame and wraps from -15 to
        // width+20, taking a new random item each pass.
        if (finish && !gameOver)
        {

          if (x < -15)
          {
            x = width + 20;
            int p = rand.nextInt() % 8; //max no. of items
            if (p < 0)
              p = p * -1;
            item[1] = p;
            this.r1.setFrame(item[1]);

          }
          else
            x -= 2;

          // This alternates sba between 0 and 1, so the bag has a two-frame walk cycle.
          if (sba < 2)
          {
            ++sba;
          }
          if (sba == 2)
          {
            sba = 0;
          }
          this.bag.setFrame(sba);
          this.bag.setTransform(Sprite.TRANS_MIRROR);
        }

        if (newlev)
        {
          this.isPlay = true;

        }

        if (this.isPlay)
        {
          if (!finish)
          {
            if (life <= 0)
            {
              gameOver = true;
              isPlay = false;

              this.mess1 = false;
              this.mess2 = false;
              this.mess3 = false;
              this.mess4 = false;
            }

            // The checks run in ascending order in one pass. A large score jump can therefore
            // climb several levels in a single frame, and each level is only reached from the one
            // before it.
            if (score >= 20000 && level == 0)
            {
              level = 1;
            }
            if (score >= 50000 && level == 1)
            {
              level = 2;
            }
            if (score >= 70000 && level == 2)
            {
              level = 3;
            }
            if (score >= 100000 && level == 3)
            {
              level = 4;
              // This swaps the tile in every cell except row 0, to mark the new stage. On
              // difficulty 2, falling speed also rises.
              tiledLayer.fillCells(0, 1, // column, row
                                   tileColumns, tileRows - 1, // no. of columns, no. of rows
                                   1); // tile index
              if (settings.getDifficulty() == 2)
              {
                this.imover = 4;
                this.ymover = imover;
              }
            }
            if (score >= 120000 && level == 4)
            {
              level = 5;
            }
            if (score >= 150000 && level == 5)
            {
              level = 6;
            }
            if (score >= 170000 && level == 6)
            {
              level = 7;
            }
            if (score >= 200000 && level == 7)
            {
              level = 8;
              tiledLayer.fillCells(0, 1, // column, row
                                   tileColumns, tileRows - 1, // no. of columns, no. of rows
                                   3); // tile index
              if (settings.getDifficulty() == 2)
              {
                this.imover = 5;
                this.ymover = imover;
              }
            }
            if (score >= 220000 && level == 8)
            {
              level = 9;
            }
            if (score >= 250000 && level == 9)
            {
              level = 10;
            }
            if (score >= 270000 && level == 10)
            {
              level = 11;
            }
            if (score >= 300000 && level == 11)
            {
              level = 12;
              tiledLayer.fillCells(0, 1, // column, row
                                   tileColumns, tileRows - 1, // no. of columns, no. of rows
                                   4); // tile index
              if (settings.getDifficulty() == 2)
              {
                this.imover = 5;
                this.ymover = imover;
              }
            }

            if (score >= 320000 && level == 12)
            {
              level = 13;
            }
            if (score >= 350000 && level == 13)
            {
              level = 14;
            }
            if (score >= 370000 && level == 14)
            {
              level = 15;
            }

            if (score >= 400000 && level == 15)
            {
              level = 16;
              tiledLayer.fillCells(0, 1, // column, row
                                   tileColumns, tileRows - 1, // no. of columns, no. of rows
                                   5); // tile index
              // Reaching level 16 ends play. From here input is ignored and only the ending scene
              // is drawn. x is moved off the right edge so the bag can walk in, and r1 is shown as
              // item 2 beside it.
              finish = true;
              this.mess1 = false;
              this.mess2 = false;
              this.mess3 = false;
              this.mess4 = false;
              x = width + 20;
              item[1] = 2;
            }

            if (loop)
            {
              lcount--;

              // runer[1] identifies the active power; all three combo slots hold the same code.
              if (runer[1] == 9)
              { //Attraction.. attracts all the shadow items
                for (int k = 1; k < 11; k++)
                {
                  // Only ordinary items (0 to 6) are pulled to the bag's column. The life-draining
                  // item and runes keep their columns.
                  if (item[k] < 8 && item[k] != 7)
                  {
                    itemx[k] = x;
                  }
                }
              }
              if (runer[1] == 10)
              { //Rewind.. rewinds all the items, moves them up
                for (int k = 1; k < 11; k++)
                {
                  itemy[k] = itemy[k] - 5;
                }
              }

              if (runer[1] == 11)
              { //Recover.. increments life. Thats it.
                if (life < 50)
                  life++;
                // This stops Recover as soon as life is full, even if frames remain.
                if (life == 50)
                  lcount = 0;
              }

              if (runer[1] == 12)
              { //Morph.. turns all the items into one kind
                for (int k = 1; k < 11; k++)
                {
                  item[k] = spec;
                }
              }

              if (runer[1] == 13)
              { //God Mode.. keeps the combo count at its top level
                // This keeps the combo count above the top bonus threshold (35) for as long as the
                // power lasts.
                pcount = 40;
              }

              if (runer[1] == 14)
              { //Saviour.. holds back the items near the bottom
                for (int k = 1; k < 11; k++)
                {
                  // Items within 30 px of the bottom are lifted 5 px per frame, against the
                  // downward ymover. This holds them near the bag instead of letting them fall
                  // out.
                  if (itemy[k] >= height - 30 && item[k] != 7)
                  {
                    itemy[k] = itemy[k] - 5;
                  }
                }
              }

              if (runer[1] == 15)
              { //Total Control.. up key enabled
                upKeyEnabled = true;
              }

              // Every power is undone here, once its frame count runs out. Any power that changes
              // state must also restore it in this block.
              if (lcount == 0)
              { //all powers set back here
                loop = false;

                if (runer[1] == 8)
                { //used to come back to the initial value
                  this.ymover = imover;
                }
                // The column positions must match the ones set in the constructor, or items stay
                // bunched after Attraction ends.
                if (runer[1] == 9)
                { //used to move them to original positions from being attracted
                  itemx[1] = columnWidth;
                  itemx[2] = columnWidth * 2;
                  itemx[3] = columnWidth * 3;
                  itemx[4] = columnWidth * 4;
                  itemx[5] = columnWidth * 5;
                  itemx[6] = columnWidth * 6;
                  itemx[7] = columnWidth * 7;
                  itemx[8] = columnWidth * 8;
                  itemx[9] = columnWidth * 9;
                  itemx[10] = columnWidth * 10;
                }

                if (runer[1] == 13)
                { //used to come back to the initial value
                  pcount = 0;
                  mess4 = false;
                }

                if (runer[1] == 15)
                { //used to disable the up key
                  upKeyEnabled = false;
                }

              }
            }

            // Later checks overwrite earlier ones, so if the bag touches several items in one
            // frame, only the highest-numbered column is scored. The others can still be caught on
            // a later frame.
            if (bag.collidesWith(r1, true))
            {
              hit = 1;
            }
            if (bag.collidesWith(r2, true))
            {
              hit = 2;
            }
            if (bag.collidesWith(r3, true))
            {
              hit = 3;
            }
            if (bag.collidesWith(r4, true))
            {
              hit = 4;
            }
            if (bag.collidesWith(r5, true))
            {
              hit = 5;
            }
            if (bag.collidesWith(r6, true))
            {
              hit = 6;
            }
            if (bag.collidesWith(r7, true))
            {
              hit = 7;
            }
            if (bag.collidesWith(r8, true))
            {
              hit = 8;
            }
            if (bag.collidesWith(r9, true))
            {
              hit = 9;
            }
            if (bag.collidesWith(r10, true))
            {
              hit = 10;
            }

            if (hit != 0)
            { //if some item was caught
              pcount++;
              if (item[hit] == 0)
                score = score + 10;
              if (item[hit] == 1)
                score = score + 30;
              if (item[hit] == 2)
                score = score + 50;
              if (item[hit] == 3)
                score = score + 5;
              if (item[hit] == 4)
                score = score + 10;
              if (item[hit] == 5)
                score = score + 5;
              if (item[hit] == 6)
                score = score + 10;
              if (item[hit] == 7)
                life = life - 10;

              if (!loop)
              {

                if (item[hit] == 8)
                { //slowdown

                  // A rune caught while three are already held clears the combo to zero instead of
                  // adding a fourth. The check at the end of this block then does nothing, because
                  // rcount is 0.
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }

                  else
                    rcount = 0;
                }

                if (item[hit] == 9)
                {
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }
                  else
                    rcount = 0;
                }

                if (item[hit] == 10)
                {
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }
                  else
                    rcount = 0;
                }

                if (item[hit] == 11)
                {
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }
                  else
                    rcount = 0;
                }

                if (item[hit] == 12)
                {
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }
                  else
                    rcount = 0;
                }

                if (item[hit] == 13)
                {
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }
                  else
                    rcount = 0;
                }

                if (item[hit] == 14)
                {
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }
                  else
                    rcount = 0;
                }

                if (item[hit] == 15)
                {
                  if (rcount < 3)
                  {
                    rcount++;

                    if (rcount > 1)
                    { //if a rune has been already collected, but not the first one
                      if (item[hit] == runer[rcount - 1])
                      { //AND it is the same as the previously collected rune (rcount has just been incremented)
                        runer[rcount] = item[hit];
                      }
                    }

                    if (rcount == 1)
                    { //if it is the first rune of the combo being collected
                      runer[rcount] = item[hit];
                    }

                  }
                  else
                    rcount = 0;
                }

                // A rune that differs from the one stored at runer[rcount] restarts the combo,
                // with this rune as its only entry. Because rcount has already been raised above,
                // a mismatched second or third rune is caught here and not kept.
                if ( (rcount >= 1) && (item[hit] > 7) &&
                    (item[hit] != runer[rcount]))
                { //if a rune has been collected before, not the first one, but it is not the same as the other(s) then erase all earlier ones
                  rcount = 1;
                  runer[rcount] = item[hit];
                }

              }

              // The combo bonuses add up, because each threshold is checked on its own. Above 35
              // catches, each catch gives 50+100+500+1000 = 1650 extra. Only the highest message
              // flag is left set.
              if (pcount > 7)
              {
                mess1 = true;
                score = score + 50;
              }
              if (pcount > 15)
              {
                mess1 = false;
                mess2 = true;
                score = score + 100;
              }
              if (pcount > 25)
              {
                mess1 = false;
                mess2 = false;
                mess3 = true;
                score = score + 500;
              }
              if (pcount > 35)
              {
                mess1 = false;
                mess2 = false;
                mess3 = false;
                mess4 = true;
                score = score + 1000;
              }
              // Java's % keeps the sign of nextInt(), so the result is flipped to give 0 to
              // runes-1. This is 0 to 7 here, which includes the life-draining item 7.
              int p = rand.nextInt() % runes; //max no. is no of runes from which to randomly choose
              if (p < 0)
                p = p * -1;
              item[hit] = p;

              // Only the value 2 out of 0, 1, 2 allows a redraw over all 16 codes. Roughly one
              // refill in three can therefore become a rune.
              rune = rand.nextInt() % 3; //this decides whether runes may be chosen at all. 33% chance.
              if (rune < 0)
                rune = rune * -1;

              if (rune == 2)
              { //to choose freely among all items and runes
                runes = 16; //max no. is no of runes from which to randomly choose
                int z = rand.nextInt() % runes; //ranges from 0-15
                if (z < 0)
                  z = z * -1;
                item[hit] = z;
                rune = 0;
                // runes must go back to 8, because the next ordinary draw uses it as its range.
                runes = 8; //set back to 8.. for initial items.
              }

              // The result is forced to 0 or below, so a new item starts between -199 and 0, above
              // the top. It drifts into view at ymover pixels per frame.
              int q = rand.nextInt() % this.spacing; //the items will have random spacings when they are initially made
              if (q > 0)
                q = q * -1;
              itemy[hit] = q;
              hit = 0;
            }

            for (int j = 1; j < 11; j++)
            {
              itemy[j] += ymover;
              if (itemy[j] > height)
              {
                // Only the ordinary items 0 to 6 count as missed. Code 7 (the life-draining item)
                // and the runes 8 to 15 fall off the bottom with no penalty.
                if (item[j] != 7 && item[j] != 8 && item[j] != 9 &&
                    item[j] != 10 && item[j] != 11 && item[j] != 12 &&
                    item[j] != 13 && item[j] != 14 && item[j] != 15)
                {
                  this.dcount++;
                  // Every tenth missed item costs 10 life. For example, the 10th, 20th and 30th
                  // misses each take life down by 10.
                  if (this.dcount % 10 == 0)
                    life = life - 10;
                }
                // A missed ordinary item breaks the combo and clears every combo message.
                if (item[j] != 7 && item[j] != 8 && item[j] != 9 &&
                    item[j] != 10 && item[j] != 11 && item[j] != 12 &&
                    item[j] != 13 && item[j] != 14 && item[j] != 15)
                {
                  pcount = 0;
                  this.mess1 = false;
                  this.mess2 = false;
                  this.mess3 = false;
                  this.mess4 = false;

                }

                int p = rand.nextInt() % runes; //max no. is based on the runes created
                if (p < 0)
                  p = p * -1;
                item[j] = p;

                rune = rand.nextInt() % 3; //this decides whether runes may be chosen at all. 33% chance.
                if (rune < 0)
                  rune = rune * -1;

                if (rune == 2)
                { //to choose freely among all items and runes
                  runes = 16; //max no. is no of runes from which to randomly choose
                  int z = rand.nextInt() % runes; //ranges from 0-15
                  if (z < 0)
                    z = z * -1;
                  item[j] = z;
                  rune = 0;
                  runes = 8; //set back to 8.. for initial items.
                }

                int q = rand.nextInt() % this.spacing; //the items will have random spacings when they are initially made
                if (q > 0)
                  q = q * -1;
                itemy[j] = q;
              }
            }

            // This cycles the heart sprite through frames 0 to 8.
            if (this.heartFrame < 9)
              ++this.heartFrame;
            if (this.heartFrame == 9)
              heartFrame = 0;
            heart.setFrame(this.heartFrame);

          }

          this.drawScreen(graphics);
        }
        Thread.sleep(delay);
      }
    }
    catch (InterruptedException e)
    {}

  }

  private void input()
  {
    if (!finish) //no input while "Thanks for playing Runes" is being displayed
    {
      int keyStates = this.getKeyStates();

      if ( (keyStates & LEFT_PRESSED) != 0)
      {
        // Left and right move one column (columnWidth px) per frame while held. The bounds stop the bag
        // at the first column and 30 px before the right edge.
        if (x > columnWidth)
        {
          if (sba < 2)
          {
            ++sba;
          }
          if (sba == 2)
          {
            sba = 0;
          }
          this.x = this.x - columnWidth;
          this.bag.setFrame(sba);
          this.bag.setTransform(Sprite.TRANS_MIRROR);

        }

      }
      else
      if ( (keyStates & RIGHT_PRESSED) != 0)
      {

        if (x < this.getWidth() - 30)
        {
          if (sba < 2)
          {
            ++sba;
          }
          if (sba == 2)
          {
            sba = 0;
          }
          this.bag.setFrame(sba);
          this.bag.setTransform(Sprite.TRANS_NONE);
          this.x = this.x + columnWidth;

        }

      }
      else
      {
        this.bag.setFrame(0);
      }

      if ( (keyStates & UP_PRESSED) != 0)
      {
        // Up is only active while Total Control has set upKeyEnabled.
        if (upKeyEnabled)
        {
          for (int k = 1; k < 11; k++)
          {
            itemy[k] = itemy[k] - 10;
          }
        }
      }

      if ( (keyStates & DOWN_PRESSED) != 0)
      {
        // Down speeds all items by 5 px per frame while held, with no power needed.
        for (int k = 1; k < 11; k++)
        {
          itemy[k] = itemy[k] + 5;
        }
      }

      if ( (keyStates & FIRE_PRESSED) != 0 && gameOver)
      {
        newlev = true;
        gameOver = false;
      }

      // Fire only activates a power when three matching runes are held. Activation clears the
      // combo.
      if ( (keyStates & FIRE_PRESSED) != 0 && rcount == 3)
      {
        this.pwr = runer[1];
        switch (runer[1])
        {
          case 8:
            // Slowdown sets falling speed to 1 px per frame, and imover is used to restore it.
            this.ymover = 1;
            this.loop = true;
            this.lcount = 100;
            this.rcount = 0;
            break;
          case 9:
            this.loop = true;
            this.lcount = 100;
            this.rcount = 0;
            break;
          case 10:
            this.loop = true;
            lcount = 50;
            this.rcount = 0;
            break;
          case 11:
            this.loop = true;
            // Recover runs for as many frames as there is life missing, and heals 1 per frame. For
            // example, life 30 gives lcount 20. At full life lcount starts at 0, and the life ==
            // 50 check ends it on the next frame.
            this.lcount = 50 - this.life;
            this.rcount = 0;
            break;
          case 12:

            // Morph picks an ordinary item kind 0 to 7 for every column to take while it runs.
            spec = rand.nextInt() % 8;
            if (spec < 0)
              spec = spec * -1;

            this.loop = true;
            this.lcount = 100;
            this.rcount = 0;
            break;
          case 13:
            this.loop = true;
            lcount = 100;
            this.rcount = 0;
            break;
          case 14:
            this.loop = true;
            lcount = 200;
            this.rcount = 0;
            break;
          case 15:
            this.loop = true;
            lcount = 200;
            this.rcount = 0;
            break;
        }

      }

    }
  }

  public void commandAction(Command c, Displayable s) {
    if(c==backCommand)
    {
      // Settings and any high score are saved before switching back to the main menu.
      processMenu();
    }
  }

  private void drawScreen(Graphics graphics)
  {
    tiledBackground = initBackground();
    // LayerManager.append removes a layer that is already present before adding it. Appending the
    // same layer every frame therefore does not build up copies.
    layerManager.append(tiledBackground);
    layerManager.paint(graphics, 0, 0);

    graphics.setColor(0xFF);
    graphics.fillRect(0, this.getHeight() - 50, 15, this.getHeight());
    graphics.fillRect(0, this.getHeight() - 15, this.getWidth(), this.getHeight());
    graphics.fillRect(this.getWidth() - 15, 0, this.getWidth(), 50);

    graphics.drawLine(this.getWidth() - 7, 50, this.getWidth() - 7,
                      this.getHeight());
    graphics.drawLine(7, 0, 7, this.getHeight() - 50);

    if (!finish)
    {
      r1.setFrame(item[1]);
      r2.setFrame(item[2]);
      r3.setFrame(item[3]);
      r4.setFrame(item[4]);
      r5.setFrame(item[5]);
      r6.setFrame(item[6]);
      r7.setFrame(item[7]);
      r8.setFrame(item[8]);
      r9.setFrame(item[9]);
      r10.setFrame(item[10]);

      r1.setPosition(itemx[1], itemy[1]);
      r2.setPosition(itemx[2], itemy[2]);
      r3.setPosition(itemx[3], itemy[3]);
      r4.setPosition(itemx[4], itemy[4]);
      r5.setPosition(itemx[5], itemy[5]);
      r6.setPosition(itemx[6], itemy[6]);
      r7.setPosition(itemx[7], itemy[7]);
      r8.setPosition(itemx[8], itemy[8]);
      r9.setPosition(itemx[9], itemy[9]);
      r10.setPosition(itemx[10], itemy[10]);

      r1.paint(graphics);
      r2.paint(graphics);
      r3.paint(graphics);
      r4.paint(graphics);
      r5.paint(graphics);
      r6.paint(graphics);
      r7.paint(graphics);
      r8.paint(graphics);
      r9.paint(graphics);
      r10.paint(graphics);

      graphics.setColor(0xFF);
      graphics.fillRect(0, 0, this.getWidth(), 15);
      graphics.fillRect(0, this.getHeight() - 15, this.getWidth(), this.getHeight());

      if (!finish)
      {
        graphics.setColor(0x00FFFF);

        graphics.drawString("Score : " + score, width - 165, getHeight() - 16, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Missed : " + dcount, width - 65, getHeight() - 16, Graphics.TOP | Graphics.LEFT);

        graphics.setColor(0x33FF00);
        graphics.drawString("" + level, width - 13, 20, Graphics.TOP | Graphics.LEFT);
        heart.setPosition(10, 0);
        heart.paint(graphics);
      }

      graphics.setColor(0x343F);
      // The life bar is life pixels wide, so full life (50) draws a 50 px bar and 0 draws nothing.
      graphics.fillRect(30, 4, life, 7); //life gives the width of the life bar

      bag.setPosition(x, y);
      bag.paint(graphics);

      if (mess1)
      {
        graphics.setColor(0xFFFFFF);
        graphics.drawString("   Great!!!", width - 100, 0, Graphics.TOP | Graphics.LEFT);
      }
      if (mess2)
      {
        graphics.setColor(0xFFFFFF);
        graphics.drawString("   Wicked Skills!!!", width - 100, 0, Graphics.TOP | Graphics.LEFT);
      }
      if (mess3)
      {
        graphics.setColor(0xFFFFFF);
        graphics.drawString("   Masterful!!", width - 100, 0, Graphics.TOP | Graphics.LEFT);
      }
      if (mess4)
      {
        graphics.setColor(0xFFFFFF);
        graphics.drawString("   GODLIKE!!!!", width - 100, 0, Graphics.TOP | Graphics.LEFT);
      }

      if (loop)
      {
        graphics.setColor(0xFF0000);
        // pwr holds a rune code from 8 to 15, so subtracting 8 gives an index 0 to 7 into power.
        // Loop is only set by the Fire switch, which also sets pwr.
        graphics
            .drawString(power[pwr - 8] + " : " + lcount, 15, 15, Graphics.TOP | Graphics.LEFT);
      }

      if (rcount == 1)
      {
        rune1.setFrame(runer[1]);
      }
      if (rcount == 2)
      {
        rune1.setFrame(runer[1]);
        rune2.setFrame(runer[2]);
      }
      if (rcount == 3)
      {
        rune1.setFrame(runer[1]);
        rune2.setFrame(runer[2]);
        rune3.setFrame(runer[3]);
      }

      if (rcount == 1)
        rune1.paint(graphics);
      if (rcount == 2)
      {
        rune1.paint(graphics);
        rune2.paint(graphics);
      }
      if (rcount == 3)
      {
        rune1.paint(graphics);
        rune2.paint(graphics);
        rune3.paint(graphics);
      }
      if (gameOver)
      {
        graphics.setColor(0xFFFFFF);
        graphics
            .drawString("Game Over!", (width / 2) - 25, (height / 2) - 10,
                        Graphics.TOP | Graphics.LEFT);

        // Game over sets finish, so later frames skip item drawing and input() ignores keys.
        finish = true;

      }

    }

    if (finish && !gameOver)
    {
      graphics.setColor(0x66FF00);
      graphics.drawString("Thanks for playing Runes!", (width / 2) - 65,
                          height - 147, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("You can find more games at:", (width / 2) - 65,
                          height - 127, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(0xFF9900);
      graphics.drawString("games.example/runes", (width / 2) - 65,
                          height - 117, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(0x3366FF);
      graphics.drawString("          ~ Created By : ~", (width / 2) - 65,
                          height - 97, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("          Jordan Smith", (width / 2) - 65,
                          height - 77, Graphics.TOP | Graphics.LEFT);

      graphics.setColor(0x00FFFF);
      graphics
          .drawString("~~~~~~~~~~~~~~~~~~~~~~~~~", (width / 2) - 70,
                      height - 37, Graphics.TOP | Graphics.LEFT);

      r1.setPosition(x - 10, y);

      bag.setPosition(x, y);
      bag.paint(graphics);
      r1.paint(graphics);

    }

    flushGraphics();
  }

  private TiledLayer initBackground()
  {
    return this.tiledLayer;
  }

  protected void timerTask()
  {

  }
  private void processMenu()
  {
    try
    {
      settings.updateSettings(settings.getDifficulty());

      // Only a score that qualifies is stored, under the fixed name "~".
      if (scores.isHighScore(score))
      {
        scores.updateScores(score, "~");
      }
      midlet.mainMenuScreenShow(null);
    }
    catch (Exception e)
    {
      midlet.showErrorMsg(e.toString());

    }
  }
}
