/*
 * A particle that keeps Particle's construction unchanged and only replaces how it is drawn, using
 * one fixed texture region.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HealthParticle extends Particle
{
    // Creates a health particle
    public HealthParticle(Vector position, Vector velocity, int coreType)
    {
        super(position, velocity, coreType);
    }

    // Renders the health particle.
    @Override
    public void render(SpriteBatch batch, Vector offset)
    {
        // Subtracting 20.5, half of the 41-pixel region, centers the sprite on its position, and
        // the matching origin keeps the two-thirds scale centered there too.
        batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 20.5f,
                position.y - offset.y + Gdx.graphics.getHeight() / 2 - 20.5f, 20.5f, 20.5f, 41, 41,
                PolygoneGame.getScaleFactor() * 2f / 3, PolygoneGame.getScaleFactor() * 2f / 3, 0, 343, 25 , 41, 41, false, false);
    }
}
