package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Enemy
{
    // The position of the enemy
    private Vector position;

    // The velocity of the enemy
    private Vector velocity;

    // The collision box of the enemy
    private AABB collisionBox;

    // The walls of the enemy
    private Wall[] walls;

    // The core color of the enemy
    private int coreType;

    // The wall color of the enemy
    private int wallType;

    // The length of the apothem, the line from the center of the shape to the midpoint of a side.
    private float apothemLength;

    // The length of the radius, the line from the center of the shape to a vertex.
    private float radiusLength;

    // The rotation of the shape in degrees
    private float rotation;

    // The speed the shape is rotating in degrees per update
    private float rotationSpeed;

    // Has the enemy been popped by the player?
    private boolean playerCaused;

    // When the enemy was spawned or popped
    private long popTime;

    // The fading direction of the enemy
    // -1 = Fading in after spawning
    // 0 = Fully visible
    // 1 = Popped, fading out
    private int fadeDirection;

    // The float text for the popped enemy
    private Text poppedText;

    // The score the enemy is worth
    private int enemyScore;

    // The powerup this enemy holds
    private int powerUp;

    // The tier this powerup belongs to
    private int powerUpTier;

    // Whether this enemy is a power up or not
    private boolean isPowerUp;

    // Creates a new enemy
    public Enemy(Vector position, Vector velocity, int numSides, float rotationSpeed, boolean isPowerUp, boolean isPowerUpCore)
    {
        this.position = position;
        this.velocity = velocity;
        this.isPowerUp = isPowerUp;

        // Sets the core, and wall colors
        coreType = (int) (Math.random() * 15);
        // Power ups always get wall type 2. Other enemies get 0 or 1, and coreType falls in 0 to
        // 14.
        wallType = isPowerUp ? 2 : (int) (Math.random() * 2);

        // Sets the apothem length
        apothemLength = PolygoneGame.getScaleFactor() * 130f * (float) (Math.tan(Math.PI / 2 - Math.PI / (numSides + 1)) / 2);

        rotation = (float) (Math.random() * 360f);
        this.rotationSpeed = rotationSpeed;
        playerCaused = false;
        // popTime starts as the spawn time, so wall ages count from here during the fade in.
        popTime = System.currentTimeMillis();
        fadeDirection = -1;
        // Worth 500 per degree of spin plus 5 per unit of speed, truncated. Spin 0.5 at speed 4
        // gives 250 + 20 = 270. Negative spin scores the same.
        enemyScore = (int) (500 * Math.abs(rotationSpeed) + 5 * velocity.length());
        poppedText = new Text();

        // Sets the enemies walls, there is one wall per side
        walls = new Wall[numSides];
        // Every wall starts at the centre and gets its real placement on the first update with
        // updateWalls set.
        for(int i = 0; i < walls.length; i++)
            walls[i] = new Wall(position.x, position.y, wallType);

        // Sets the radius length.
        radiusLength = PolygoneGame.getScaleFactor() * 300f / (2 * (float) Math.sin(Math.PI / (numSides + 1)));

        // Creates the collision AABB, which is a square modeled from the max range from the center point.
        collisionBox = new AABB(this.position, radiusLength, radiusLength);
    }

    // Updates the enemy.
    public void update(boolean updateWalls, boolean starting, Player p, Camera playerCam)
    {
        // Updates the position and rotation of the enemy unless the game is starting.
        if(!starting)
        {
            // This factor scales both spin and movement, so a slowed enemy keeps its path.
            float powerUpModeFactor = 1f;

            // Slow time slows everything down, then speeds back up between 8 and 10 seconds
            if(PolygoneWorld.getPowerUpMode() == "SlowTime")
            {
                powerUpModeFactor = .25f;
                long elapsedTime = System.currentTimeMillis() - PolygoneWorld.getLastPowerUpTime();

                // This is a straight ramp over the last 2 seconds: 0.25 at 8000 ms, and 0.25 +
                // 2000 / 2666.67 = 1.0 at 10000 ms.
                if(elapsedTime > 8000)
                    powerUpModeFactor = .25f + ((elapsedTime - 8000) / 2666.67f);
                // Past 10 seconds the factor is held at 1, so the ramp never overshoots.
                if(elapsedTime > 10000)
                    powerUpModeFactor = 1f;
            }

            // If attraction power up isn't active, then rotate the enemy.
            if(PolygoneWorld.getPowerUpMode() != "Attraction")
                rotation += (rotationSpeed * powerUpModeFactor);

            // Moves the position according to its velocity
            position = position.add(velocity.scalarMultiply(powerUpModeFactor));
        }

        // Has the enemy been faded in for .5 seconds? If so, then it stays fully visible.
        if(fadeDirection == -1 && walls[0].getAge() >= 500)
            fadeDirection = 0;

        // Collisions are only checked when the walls are updated
        if(updateWalls)
        {
            // Checks for collisions between the enemy and the player
            if(checkCollision(p))
                p.bounce(this);

            // Checks to see if the player popped the enemy
            if(checkDestroyed(p) && !isPopped() && !isPowerUp)
            {
                // The isPopped check keeps this to one call per enemy. Each call to pop can double
                // enemyScore again and makes new particles.
                pop(true, p, true);
                p.setPopped(getCore());

                // Only player pops nudge the camera. Power ups are never popped here.
                playerCam.nudge();
            }
        }

        // Updates the walls of the enemy
        for(int i = 0; i < walls.length; i++)
        {
            if(walls[i] != null)
            {
                if(updateWalls)
                    walls[i].update(position, apothemLength, rotation, walls.length, i, p);

                // Wall age follows the time since popTime only while fading, and it stops at 500
                // ms. That makes 500 ms the length of both fades.
                if(fadeDirection != 0 && walls[i].getAge() < 500)
                {
                    walls[i].setAge((int) (System.currentTimeMillis() - popTime));

                    if(fadeDirection == 1)
                    {
                        // Particles move only while fading out, not during the fade in.
                        walls[i].updateParticles();

                        // Updates the +{SCORE} text
                        if(playerCaused)
                            poppedText.setPosition(position.add(new Vector(
                                (float) Math.random() * 5 - 2.5f,
                                (float) Math.random() * 5 - 2.5f + getAge() / 3f)));
                    }
                }
                else if(fadeDirection == 0 && walls[i].getAge() != 0)
                    walls[i].setAge(0);
            }
        }

        // The box is moved after the position changes, so collision checks match this frame.
        collisionBox.update(position);
    }

    // Renders the enemy
    public void render(SpriteBatch batch, Vector offset)
    {
        // Renders the enemy's walls
        for(int i = 0; i < walls.length; i++)
        {
            // With 6 walls the flag is set for indices 2 and 3. With 5 walls it is set for indices
            // 1 and 3, and the middle index 2 is skipped.
            if(walls[i] != null)
            {
                // The walls around the middle index are rendered with the flag set.
                if(walls.length % 2 == 0 && ((i + 1 == walls.length / 2) || (i + 1 == walls.length / 2 + 1)) ||
                        walls.length % 2 == 1 && ((i + 1 == (walls.length - 1) / 2) || (i + 1 == (walls.length - 1) / 2 + 2)))
                    walls[i].render(batch, offset, true, position, fadeDirection);
                else
                    walls[i].render(batch, offset, false, position, fadeDirection);

                if(fadeDirection == 1)
                    walls[i].renderParticles(batch, offset);
            }
        }

        // Renders the core
        if(!isPowerUp)
        {
            // The 19 by 19 core is centred by subtracting 9.5. Cores sit 22 pixels apart in the
            // texture, so core 14 starts at x = 461.
            batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 9.5f,
                    position.y - offset.y + Gdx.graphics.getHeight() / 2 - 9.5f, 9.5f, 9.5f, 19, 19,
                    PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, 22 * coreType + 153, 3, 19, 19, false, false);
        }
        else
        {
            // The center of the power up in the texture is differnet from its other cores
            if(powerUpTier == 3)
                batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 20.5f,
                    position.y - offset.y + Gdx.graphics.getHeight() / 2 - 20.5f, 20.5f, 20.5f, 41, 41,
                    PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, 469, 25 , 41, 41, false, false);
            else if(powerUpTier == 2)
                batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 20.5f,
                    position.y - offset.y + Gdx.graphics.getHeight() / 2 - 20.5f, 20.5f, 20.5f, 41, 41,
                    PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, 42 * powerUp + 343, 25 , 41, 41, false, false);
            else if(powerUpTier == 1)
            {
                // Power up 3 of tier 1 is not in the tier 1 row. It uses its own region of the
                // texture.
                if(powerUp != 3)
                    batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 20.5f,
                        position.y - offset.y + Gdx.graphics.getHeight() / 2 - 20.5f, 20.5f, 20.5f, 41, 41,
                        PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, 42 * powerUp + 217, 25 , 41, 41, false, false);
                else
                    batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 20.5f,
                        position.y - offset.y + Gdx.graphics.getHeight() / 2 - 20.5f, 20.5f, 20.5f, 41, 41,
                        PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, 428, 60 , 41, 41, false, false);
            }
        }

        // If popped by the player, then render the +{SCORE} float text
        if(fadeDirection == 1 && playerCaused)
        {
            // The temporary variable for the inverted color
            Color tempColor = PolygoneWorld.getColor(coreType);

            // Sets the inverted color of the text
            Color invertedColor = new Color(1 - tempColor.r,
                    1 - tempColor.g, 1 - tempColor.b, 1 - (getAge() / 500f));
            // The text takes the inverse of the core color and fades with the walls. At 250 ms
            // alpha is 0.5, and at 500 ms it is 0.
            poppedText.setColor(invertedColor);

            // The text is drawn 1.25 times larger while double points is active.
            poppedText.render(batch, offset, "+" + enemyScore,
                    PolygoneWorld.getPowerUpMode() == "DoublePoints" ? 1.25f : 1);
        }
    }

    // Checks if the enemy collided wiht the player
    public boolean checkCollision(Player p)
    {
        // Only the first wall that collides is marked and reported. Later walls are not checked in
        // the same call.
        for(int i = 0; i < walls.length; i++)
        {
            if(walls[i] != null)
            {
                if(walls[i].checkCollision(p, fadeDirection))
                {
                    walls[i].setCollided(true, coreType);
                    return true;
                }
            }
        }

        return false;
    }

    // Checks if the enemy has been destroyed
    public boolean checkDestroyed(Player p)
    {
        // If the enemy is a power up, then the checkbox extends a bit farther
        if(!isPowerUp)
            return (fadeDirection == 0 && Math.sqrt(Math.pow(p.getPosition().x - position.x, 2) +
                Math.pow(p.getPosition().y - position.y, 2)) < (PolygoneGame.getScaleFactor() * 25));
        else
            return (fadeDirection == 0 && Math.sqrt(Math.pow(p.getPosition().x - position.x, 2) +
                Math.pow(p.getPosition().y - position.y, 2)) < (PolygoneGame.getScaleFactor() * 45));
    }

    // Pops this enemy with particles
    public void pop(boolean playerCaused, Player p, boolean playSound)
    {
        // Calculates the final score of the enemy, doubled with double points or shortly after a bounce
        enemyScore *= ((PolygoneWorld.getPowerUpMode() == "DoublePoints" ||
            System.currentTimeMillis() - Player.getBounceTime() < 500) ? 2 : 1);

        // Adds the earned score to the player's total score.
        if(playerCaused)
            p.setScore(Player.getScore() + enemyScore);

        // Stored so that the score text is positioned and drawn only for pops caused by the
        // player.
        this.playerCaused = playerCaused;

        // Plays a random collision sound
        if(playSound)
            PolygoneWorld.playSound((int)(Math.random() * 7));

        // Setups to pop the enemy
        popTime = System.currentTimeMillis();
        // Fully visible walls hold age 0, so this restarts their age from the new popTime and the
        // fade out runs 500 ms.
        fadeDirection = 1;

        // Generates particles for each wall
        for(int i = 0; i < walls.length; i++)
            walls[i].generateParticles(position, coreType, playerCaused);
    }

    // Returns the position of the center of the enemy
    public Vector getPosition()
    {
        return position;
    }

    // Returns the collision box of the enemy
    public AABB getAABB()
    {
        return collisionBox;
    }

    // Returns the core type of the enemy
    public int getCore()
    {
        return coreType;
    }

    // Returns the apothem length of the enemy
    public float getApothemLength()
    {
        return apothemLength;
    }

    // Returns the radius length of the enemy
    public float getRadiusLength()
    {
        return radiusLength;
    }

    // Checks if the enemy has been popped or not
    public boolean isPopped()
    {
        // Nothing in this class sets fadeDirection back from 1, so a popped enemy stays popped.
        return fadeDirection == 1;
    }

    // Returns the age of one of the walls
    public int getAge()
    {
        // This needs at least one side. All walls get the same age in each update, so wall 0
        // stands for them all.
        return walls[0].getAge();
    }

    // Sets the tier of the power up
    public void setTier(int t)
    {
        powerUpTier = t;
    }

    // The type of power up
    public void setPowerup(int p)
    {
        powerUp = p;
    }

    // Returns the tier of the power up
    public int getTier()
    {
        return powerUpTier;
    }

    // Returns the power up id
    public int getPowerUp()
    {
        return powerUp;
    }

    // Change the velocity of the enemy
    public void setVelocity(Vector v)
    {
        velocity = v;
    }
}
