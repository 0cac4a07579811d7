/*
 * Draws one route over its map image and lets the user step through that route's stages, each a
 * polyline and colour taken from RouteUtils. The route comes from the AppState region index at
 * construction, and stage starts at 0. Stages change through per-route key tables in handleKey or
 * by tapping near a drawn segment, and both paths end in updateRoute, which resets title, line,
 * colour and scroll. Tap hit-testing turns the touch into a small circle polygon and checks each
 * stage's segments against its edges. Key -8 passes the current itinerary code to AppState and
 * opens the detail flow.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import lorririo.AppState;
import lorririo.MapLoaderThread;
import lorririo.MapScreen;
import lorririo.RouteUtils;

public final class RouteScreen extends ListMenu {
    /**
     * Width in pixels the route image is taken to have. Subtracting it from the screen width and
     * halving gives the horizontal offset used both when drawing and when mapping taps back to
     * image coordinates.
     */
    private static int mapWidth = 208;
    /**
     * Vertical gap above the image; onPointerPressed subtracts this same value, so drawing and
     * tapping stay aligned.
     */
    private static int mapOffsetY = 5;

    private int routeId;
    private RouteOverlay mapView = new RouteOverlay();
    /**
     * Read once at construction, so later changes to mapMaxWidth move neither the image nor the
     * tap mapping.
     */
    private int screenWidth = AppState.getInstance().mapMaxWidth;
    /**
     * Index of the shown stage of routeId, passed with it to RouteUtils for polyline, colour and
     * itinerary code.
     */
    private int stage = 0;

    public RouteScreen() {
        setSoftKeys("Anterior", "OK");

        // routeId must be set before the title and route lookups below, which all depend on it and
        // on the initial stage 0.
        this.routeId = RouteUtils.routeIdForRegion(AppState.getInstance().regionIndex);
        this.setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth, "Itinerário " + RouteUtils.itineraryName(RouteUtils.itineraryCode(this.routeId, this.stage))));
        this.setScrollY(0);

        // The scrollbar width stays zero while this screen is up. Both ways out, onLeftKey and
        // openRouteDetail, set it back to 6, and cancelling the connecting screen sets it to 0
        // again.
        BlueTheme.setScrollWidth(0);

        // load route map
        Image mapImage;
        // If the image resource cannot be loaded, only a console message is printed, the overlay
        // keeps no image and the route line below is still set.
        try {
            mapImage = Image.createImage("/rota" + this.routeId + ".png");
            this.mapView.image=mapImage;
        } catch (Exception e) {
            System.out.println("erro no setImage");
        }
        this.mapView.setLayout(1);
        this.append(this.mapView);
        // Centres the image: on a 240-pixel screen it sits (240 - 208) / 2 = 16 pixels from the
        // left and 5 from the top.
        this.mapView.setOffset((this.screenWidth - mapWidth) / 2, mapOffsetY);

        // display route
        int[] coordinates = RouteUtils.polyline(this.routeId, this.stage);
        this.mapView.setRoute(coordinates);
        int c = RouteUtils.lineStyle(this.routeId, this.stage);
        this.mapView.lineColor = c;
    }

    /**
     * Key -8 opens the detail view and returns before any stage change or redraw. Every other key
     * goes through the current route's table and then updateRoute, which runs even when the key
     * changed nothing.
     */
    public final void handleKey(int keyCode) {
        if (keyCode == -8) {
            openRouteDetail();
            return;
        }

        // each route moves between its stages on the direction and soft keys
        if (this.routeId == 1) {
            // Within each route the stages form an else-if chain, so one key press moves at most
            // one step. For example, route 1 at stage 1 with key -5 goes to stage 3 and stops
            // there.
            if (this.stage == 0) {
                if (keyCode == -6 || keyCode == -5 || keyCode == -2)
                    this.stage = 1;
            }
            else if (this.stage == 1) {
                if (keyCode == -6 || keyCode == -2) {
                    this.stage = 2;
                } else if (keyCode == -5) {
                    this.stage = 3;
                } else if (keyCode == -1) {
                    this.stage = 0;
                }
            }
            else if (this.stage == 2) {
                if (keyCode == -5) {
                    this.stage = 3;
                } else if (keyCode == -1) {
                    this.stage = 1;
                } else if (keyCode == -6) {
                    this.stage = 4;
                }
            }
            else if (this.stage == 3) {
                if (keyCode == -5) {
                    this.stage = 6;
                } else if (keyCode == -1) {
                    this.stage = 1;
                } else if (keyCode == -6) {
                    this.stage = 4;
                } else if (keyCode == -2) {
                    this.stage = 2;
                }
            }
            else if (this.stage == 4) {
                if (keyCode == -5 || keyCode == -6) {
                    this.stage = 5;
                } else if (keyCode == -1) {
                    this.stage = 2;
                }
            }
            else if (this.stage == 5) {
                if (keyCode == -5) {
                    this.stage = 6;
                } else if (keyCode == -1) {
                    this.stage = 3;
                } else if (keyCode == -6) {
                    this.stage = 7;
                } else if (keyCode == -2) {
                    this.stage = 4;
                }
            }
            else if (this.stage == 6) {
                if (keyCode == -1 || keyCode == -2) {
                    this.stage = 3;
                } else if (keyCode == -6) {
                    this.stage = 5;
                }
            }
            else {
                if (this.stage == 7) {
                    if (keyCode == -2 || keyCode == -1) {
                        this.stage = 5;
                    }
                }
            }
        }

        // The route blocks are separate if statements, but each tests a different routeId, so only
        // one table applies. A key missing from the current stage's table leaves the stage
        // unchanged.
        if (this.routeId == 2) {
            if (this.stage == 0) {
                if (keyCode == -5)
                    this.stage = 1;
            } else if (this.stage == 1) {
                if (keyCode == -5) {
                    this.stage = 2;
                } else if (keyCode == -2) {
                    this.stage = 0;
                }
            } else if (this.stage == 2) {
                if (keyCode == -2)
                    this.stage = 1;
            }
        }

        if (this.routeId == 3) {
            if (this.stage == 0) {
                if (keyCode == -5 || keyCode == -6)
                    this.stage = 1;
            } else if (this.stage == 1) {
                if (keyCode == -2 || keyCode == -1)
                    this.stage = 0;
            }
        }

        if (this.routeId == 4) {
            if (this.stage == 0) {
                if (keyCode == -5) {
                    this.stage = 1;
                } else if (keyCode == -6) {
                    this.stage = 2;
                }
            } else if (this.stage == 1) {
                if (keyCode == -2) {
                    this.stage = 0;
                } else if (keyCode == -6 || keyCode == -5) {
                    this.stage = 2;
                }
            } else if (this.stage == 2) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -2) {
                    this.stage = 1;
                }
            }
        }

        if (this.routeId == 5) {
            if (this.stage == 0) {
                if (keyCode == -6 || keyCode == -2) {
                    this.stage = 1;
                } else if (keyCode == -5) {
                    this.stage = 2;
                }
            } else if (this.stage == 1) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -5 || keyCode == -6) {
                    this.stage = 2;
                }
            } else if (this.stage == 2) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -2) {
                    this.stage = 1;
                }
            }
        }

        if (this.routeId == 6) {
            if (this.stage == 0) {
                if (keyCode == -5 || keyCode == -1) {
                    this.stage = 1;
                }
            } else if (this.stage == 1) {
                if (keyCode == -2) {
                    this.stage = 0;
                } else if (keyCode == -5) {
                    this.stage = 2;
                }
            } else if (this.stage == 2) {
                if (keyCode == -2) {
                    this.stage = 1;
                }
            }
        }

        if (this.routeId == 7) {
            if (this.stage == 0) {
                if (keyCode == -6 || keyCode == -2) {
                    this.stage = 1;
                } else if (keyCode == -5) {
                    this.stage = 2;
                }
            } else if (this.stage == 1) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -5) {
                    this.stage = 2;
                }
            } else if (this.stage == 2) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -2 || keyCode == -6) {
                    this.stage = 1;
                }
            }
        }

        if (this.routeId == 8) {
            if (this.stage == 0) {
                if (keyCode == -2 || keyCode == -6) {
                    this.stage = 1;
                } else if (keyCode == -5) {
                    this.stage = 2;
                }
            } else if (this.stage == 1) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -5 || keyCode == -6) {
                    this.stage = 2;
                }
            } else if (this.stage == 2) {
                // In stage 2 of route 8, keys -1 and -2 both lead back to stage 1, and only -6
                // reaches stage 3.
                if (keyCode == -1) {
                    this.stage = 1;
                } else if (keyCode == -2) {
                    this.stage = 1;
                } else if (keyCode == -6) {
                    this.stage = 3;
                }
            } else if (this.stage == 3) {
                if (keyCode == -1) {
                    this.stage = 2;
                }
            }
        }

        // Route 9 leaves stage 0 only for stage 2, and stage 1 is entered only from stage 2, with
        // -2 or -6.
        if (this.routeId == 9) {
            if (this.stage == 0) {
                if (keyCode == -6 || keyCode == -2) {
                    this.stage = 2;
                }
            } else if (this.stage == 1) {
                if (keyCode == -5) {
                    this.stage = 2;
                } else if (keyCode == -1) {
                    this.stage = 0;
                }
            } else if (this.stage == 2) {
                if (keyCode == -1 || keyCode == -5) {
                    this.stage = 0;
                } else if (keyCode == -2 || keyCode == -6) {
                    this.stage = 1;
                }
            }
        }

        // Route 10 goes from stage 0 to 3 or 2. Stage 1 is reached only from 2 with -1 or from 3
        // with -5.
        if (this.routeId == 10) {
            if (this.stage == 0) {
                if (keyCode == -6 || keyCode == -2) {
                    this.stage = 3;
                } else if (keyCode == -5) {
                    this.stage = 2;
                }
            } else if (this.stage == 1) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -6 || keyCode == -5) {
                    this.stage = 2;
                } else if (keyCode == -2) {
                    this.stage = 3;
                }
            } else if (this.stage == 2) {
                if (keyCode == -1) {
                    this.stage = 1;
                } else if (keyCode == -2) {
                    this.stage = 3;
                } else if (keyCode == -6) {
                    this.stage = 5;
                }
            } else if (this.stage == 3) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -5) {
                    this.stage = 1;
                } else if (keyCode == -2 || keyCode == -6) {
                    this.stage = 4;
                }
            } else if (this.stage == 4) {
                if (keyCode == -1) {
                    this.stage = 3;
                } else if (keyCode == -5) {
                    this.stage = 5;
                }
            } else if (this.stage == 5) {
                if (keyCode == -1) {
                    this.stage = 2;
                } else if (keyCode == -2) {
                    this.stage = 4;
                }
            }
        }

        // Route 11 is a straight chain 0-1-2, moving forward on -6 and back on -1.
        if (this.routeId == 11) {
            if (this.stage == 0) {
                if (keyCode == -6) {
                    this.stage = 1;
                }
            } else if (this.stage == 1) {
                if (keyCode == -1) {
                    this.stage = 0;
                } else if (keyCode == -6) {
                    this.stage = 2;
                }
            } else if (this.stage == 2) {
                if (keyCode == -1) {
                    this.stage = 1;
                }
            }
        }

        updateRoute();
    }

    /**
     * Redraws the current stage and moves scrollY so that the stage's vertical span, minY to maxY
     * in image coordinates, shows on screen.
     */
    private void updateRoute() {
        // update title
        this.setTitle("Itinerário " + RouteUtils.itineraryName(RouteUtils.itineraryCode(this.routeId, this.stage)));

        int maxY, minY;
        // Route 11 stage 1 is stored as two polylines in splitPolylines[1]: the first is set and
        // the second added after it. minY comes only from the first piece and maxY only from the
        // second.
        if (this.routeId == 11 && this.stage == 1) {
            // update route drawing
            int[] coordinates = RouteUtils.splitPolylines[1][0];
            this.mapView.setRoute(coordinates);
            minY = this.mapView.minY(coordinates);

            // update route color
            this.mapView.lineColor = RouteUtils.lineStyle(this.routeId, this.stage);

            // adds the second segment
            coordinates = RouteUtils.splitPolylines[1][1];
            maxY = this.mapView.maxY(coordinates);
            this.mapView.addRoute(coordinates);
        } else {
            // update route drawing
            int[] coords = RouteUtils.polyline(this.routeId, this.stage);
            this.mapView.setRoute(coords);

            // update route color
            this.mapView.lineColor = RouteUtils.lineStyle(this.routeId, this.stage);

            maxY = this.mapView.maxY(coords);
            minY = this.mapView.minY(coords);
        }

        // automatic scroll
        if (this.mapView.offsetY + maxY + 10 > (this.scrollY + AppState.getInstance().mapMaxHeight)) {
            this.scrollY += maxY - AppState.getInstance().mapMaxHeight + this.mapView.offsetY + 10;
        } else if (this.mapView.offsetY + maxY < AppState.getInstance().mapMaxHeight) {
            if (maxY < (this.scrollY + AppState.getInstance().mapMaxHeight)) {
                this.scrollY = 0;
            } else {
                this.scrollY = minY / 3;
            }
        }

        // Runs after the checks above and overrides them whenever the route's top is hidden. For
        // example, minY 40 with scrollY 65 gives 40 < 75, so scrollY becomes 20.
        if (minY < this.scrollY + 10) {
            this.scrollY = minY - 20;
        }

        refresh();
    }

    /**
     * Picks the stage whose polyline passes near the tap and redraws. If no stage is hit, stage
     * keeps its value, but updateRoute still runs.
     */
    public final void onPointerPressed(int x, int y) {
        // Turns screen coordinates into image coordinates by undoing scroll, vertical offset and
        // horizontal centring. A tap at (120, 100) with scrollY 30 on a 240-pixel screen becomes
        // (104, 125).
        y += this.scrollY - mapOffsetY;

        x -= (this.screenWidth - mapWidth) / 2;
        // A radius-10 circle gives N = 5, so 4 * 5 + 1 = 21 points in 42 ints. The loop below
        // splits them into 21 x and 21 y values, and the last point repeats the first.
        int[] coords = circlePoints(x, y, 10);
        double[] xpoints = new double[coords.length / 2], ypoints = new double[coords.length / 2];
        int n = 0;
        for (int i = 0; i < coords.length - 1; i += 2) {
            xpoints[n] = coords[i] * 1.0;
            ypoints[n] = coords[i + 1] * 1.0;
            n++;
        }

        int numSegments = 0;
        // Stages are tested in order, and the inner break ends only the current stage, so when
        // several stages lie near the tap the last one hit is chosen.
        for (int stageIndex = 0; stageIndex < RouteUtils.stepCount(this.routeId); stageIndex++) {
            // route 11 draws its second stage from two segments
            if (this.routeId == 11 && stageIndex == 1) {
                coords = RouteUtils.splitPolylines[1][numSegments];
                numSegments++;
            }
            // other routes
            else {
                coords = RouteUtils.polyline(this.routeId, stageIndex);
            }

            // Pairs consecutive points into segments; a polyline with fewer than two points has no
            // segments and can never be chosen.
            for (int j = 0; j <= (coords.length - 4); j += 2) {
                if (segmentCrossesPolygon(xpoints, ypoints, coords[j] * 1.0, coords[j + 1] * 1.0, coords[j + 2] * 1.0, coords[j + 3] * 1.0)) {
                    this.stage = stageIndex;
                    break;
                }
            }
            // Stepping stageIndex back makes the loop visit stage 1 twice: first with
            // splitPolylines[1][0], then, with numSegments at 1, with splitPolylines[1][1]. After
            // that numSegments is 2 and the loop moves on.
            if (this.routeId == 11 && numSegments == 1)
                stageIndex--;
        }

        updateRoute();
    }

    /**
     * Restores the scrollbar width zeroed in the constructor and opens a new map screen.
     */
    public final void onLeftKey() {
        BlueTheme.setScrollWidth(6);
        MapScreen regionScreen = new MapScreen();
        regionScreen.show();
    }

    /**
     * Saves the current stage's itinerary code in AppState and replaces the shared itinerary
     * screen with a new points-of-interest menu. It then starts a map loader in non-location mode
     * and shows a connecting screen meanwhile.
     */
    public final void openRouteDetail() {
        BlueTheme.setScrollWidth(6);
        AppState.getInstance().itineraryCode = RouteUtils.itineraryCode(this.routeId, this.stage);
        AppState.getInstance().itineraryScreen = new lorririo.PointsOfInterestMenu();
        final MapLoaderThread imageLoader = new MapLoaderThread();
        imageLoader.setLocationMode(false);
        imageLoader.start();
        ConnectingScreen connecting = new ConnectingScreen() {
            private final MapLoaderThread loader;

            {
                loader = imageLoader;
            }

            // Cancelling sets the scrollbar width back to zero, shows the region screen and sets
            // the loader's running flag, all before the default cancel behaviour.
            public final void onLeftKey() {
                BlueTheme.setScrollWidth(0);
                AppState.getInstance().regionScreen.show();
                loader.running = true;
                super.onLeftKey();
            }
        };
        connecting.show();
    }

    /**
     * Returns a closed polygon that approximates a circle, as flat x,y pairs.
     */
    private static int[] circlePoints(int cx, int cy, int radius) {
        return ellipsePoints(cx, cy, radius, radius);
    }

    /**
     * Points run counter-clockwise on screen from (cx + a, cy), N per quarter turn. For example,
     * radius 10 gives N = 5, a step of 18 degrees and an array of 42 ints.
     */
    private static int[] ellipsePoints(int cx, int cy, int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);

        int N = Math.max(a, b);

        // number of points in each quarter of the ellipse
        N /= 2;

        if (N < 1) {
            N = 1;
        }

        // 4*N points around the ellipse plus the closing point, 2 coordinates each
        int[] xy = new int[N * 4 * 2 + 2];

        // Array index 2kN holds point kN, so these lines fix the four axis points and the closing
        // copy of the first point; the loop fills only the points between them.
        xy[0 * N + 0] = cx + a;
        xy[0 * N + 1] = cy;    //  (a, 0)
        xy[2 * N + 0] = cx;
        xy[2 * N + 1] = cy - b;//  (0, b)
        xy[4 * N + 0] = cx - a;
        xy[4 * N + 1] = cy;    // (-a, 0)
        xy[6 * N + 0] = cx;
        xy[6 * N + 1] = cy + b;//  (0,-b)
        xy[8 * N + 0] = xy[0 * N + 0];
        xy[8 * N + 1] = xy[0 * N + 1];

        // t is the parameter (angle), stepping through a quarter turn
        double dt = N > 0 ? (Math.PI / 2) / N : 0;

        double t = 0;
        for (int i = 1; i < N; i++) {
            // increment the parameter angle
            t += dt;
            // y = x * tan t keeps the point on the ray at angle t from the centre, and x solves
            // x^2/a^2 + y^2/b^2 = 1 along that ray. For radius 10 and t = 18 degrees this gives x
            // ≈ 9.51 and y ≈ 3.09, stored as (cx + 10, cy - 3).
            double tan = Math.tan(t);

            // get the point along the perimeter
            double x = (a * b) / Math.sqrt(tan * tan * (a * a) + (b * b));
            double y = (x * tan);

            // round the results and store as integers
            int xi = (int) (x + 0.5);
            int yi = (int) (y + 0.5);

            // mirror the quadrant results into the other three quadrants
            xy[(0 * N + i) * 2 + 0] = cx + xi;
            xy[(2 * N - i) * 2 + 0] = cx - xi;
            xy[(2 * N + i) * 2 + 0] = cx - xi;
            xy[(4 * N - i) * 2 + 0] = cx + xi;

            // Screen y grows downward, so the two upper quadrants subtract yi from cy.
            xy[(0 * N + i) * 2 + 1] = cy - yi;
            xy[(2 * N - i) * 2 + 1] = cy - yi;
            xy[(2 * N + i) * 2 + 1] = cy + yi;
            xy[(4 * N - i) * 2 + 1] = cy + yi;
        }
        return xy;
    }

    /**
     * Reports whether the segment properly crosses any polygon edge. Edges it only overlaps or
     * runs parallel to return other codes and do not count, and a segment lying wholly inside the
     * polygon crosses no edge, so it gives false.
     */
    private static boolean segmentCrossesPolygon(double[] xpoints, double[] ypoints, double x1, double y1, double x2, double y2) {
        double[] inters = new double[2];
        int i, n = xpoints.length;

        for (i = 0; i < n; i++) {
            // The last vertex wraps to the first. For circlePoints output that closing edge has
            // zero length and is skipped by the check below.
            int j = (i == n - 1 ? 0 : i + 1);
            // if endpoints are identical, skip line
            if (nearlyEqual(xpoints[i], xpoints[j]) && nearlyEqual(ypoints[i], ypoints[j]))
                continue;

            int status = segmentIntersection(x1, y1, x2, y2, xpoints[i], ypoints[i], xpoints[j], ypoints[j], inters);

            if (status == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Intersects the two segments through their slope-intercept lines. It returns 1 when the
     * crossing lies on both segments, 0 when the lines cross outside them, -1 for parallel lines
     * or failed collinear overlap and -2 for overlapping collinear ones. The crossing point or
     * overlap midpoint is written into inters.
     */
    private static int segmentIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, double[] inters) {
        double a, b, x, y;

        // calculate slopes
        if (nearlyEqual(x1, x2, 1e-5))
            a = 1e10;
        else a = (y1 - y2) / (x1 - x2);

        if (nearlyEqual(x3, x4, 1e-5))
            b = 1e10;
        else b = (y3 - y4) / (x3 - x4);

        // calculate y-intercepts
        double c = y1 - a * x1;
        double d = y3 - b * x3;

        // lines are coincident, or parallel
        if (nearlyEqual(a, b)) {
            // if they have the same y-intercept, they are coincident
            if (nearlyEqual(c, d)) {
                // they are coincident - get middle of the two inner points
                double xmid, ymid;
                if (nearlyEqual(x1, x2)) {
                    if (!(Math.min(y1, y2) < Math.max(y3, y4)) && !(Math.max(y1, y2) > Math.min(y3, y4))) {
                        return -1;
                    }

                    // Adding all four values and removing the smallest and largest leaves the two
                    // inner ones. For example, 0, 4, 2, 6 gives (12 - 0 - 6) / 2 = 3.
                    double sum = y1 + y2 + y3 + y4 - minOf(y1, y2, y3, y4) - maxOf(y1, y2, y3, y4);
                    ymid = sum / 2.0;
                    xmid = (ymid - c) / a;
                } else {
                    if (!(Math.min(x1, x2) < Math.max(x3, x4)) && !(Math.max(x1, x2) > Math.min(x3, x4))) {
                        return -1;
                    }

                    double sum = x1 + x2 + x3 + x4 - minOf(x1, x2, x3, x4) - maxOf(x1, x2, x3, x4);
                    xmid = sum / 2.0;
                    ymid = a * xmid + c;
                }

                inters[0] = xmid;
                inters[1] = ymid;

                // code instructs the caller that segments are coincident
                return -2;
            }

            // code instructs the caller that segments are parallel
            return -1;
        }

        // With one vertical segment, x comes from that segment and y from the other line. Two
        // vertical segments have equal slopes and were handled above.
        if (nearlyEqual(a, 1e10)) {
            x = x1;
            y = b * x + d;
        } else if (nearlyEqual(b, 1e10)) {
            x = x3;
            y = a * x + c;
        } else {
            x = -(c - d) / (a - b);
            y = a * x + c;
        }

        inters[0] = x;
        inters[1] = y;

        // distance of the intersection from each segment (0 when it lies on it)
        double t1 = 0.0, t2 = 0.0;
        // Each t is 0 when the crossing lies within that segment's x range, or its y range for a
        // vertical segment, and otherwise the distance to the nearer endpoint. For example,
        // (0,0)-(10,0) against (5,-5)-(5,5) meets at (5,0), both t are 0 and the result is 1.
        if (nearlyEqual(x1, x2)) {
            if (y1 < y2) {
                if (y < y1) t1 = segmentLength(x, y, x1, y1);
                else if (y > y2) t1 = segmentLength(x, y, x2, y2);
            } else {
                if (y < y2) t1 = segmentLength(x, y, x2, y2);
                else if (y > y1) t1 = segmentLength(x, y, x1, y1);
            }
        } else if (x1 < x2) {
            if (x < x1) t1 = segmentLength(x, y, x1, y1);
            else if (x > x2) t1 = segmentLength(x, y, x2, y2);
        } else {
            if (x < x2) t1 = segmentLength(x, y, x2, y2);
            else if (x > x1) t1 = segmentLength(x, y, x1, y1);
        }

        if (nearlyEqual(x3, x4)) {
            if (y3 < y4) {
                if (y < y3) t2 = segmentLength(x, y, x3, y3);
                else if (y > y4) t2 = segmentLength(x, y, x4, y4);
            } else {
                if (y < y4) t2 = segmentLength(x, y, x4, y4);
                else if (y > y3) t2 = segmentLength(x, y, x3, y3);
            }
        } else if (x3 < x4) {
            if (x < x3) t2 = segmentLength(x, y, x3, y3);
            else if (x > x4) t2 = segmentLength(x, y, x4, y4);
        } else {
            if (x < x4) t2 = segmentLength(x, y, x4, y4);
            else if (x > x3) t2 = segmentLength(x, y, x3, y3);
        }

        // intersection lies within both segments
        if (nearlyEqual(t1, 0.0) && nearlyEqual(t2, 0.0)) {
            return 1;
        }

        return 0;
    }

    private static double segmentLength(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1, dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static double minOf(double v1, double v2, double v3, double v4) {
        return Math.min(Math.min(v1, v2), Math.min(v3, v4));
    }

    private static double maxOf(double v1, double v2, double v3, double v4) {
        return Math.max(Math.max(v1, v2), Math.max(v3, v4));
    }

    /**
     * Default tolerance of 1e-5 for comparisons that do not pass their own.
     */
    private static boolean nearlyEqual(double d1, double v2) {
        return nearlyEqual(d1, v2, 1e-5);
    }

    /**
     * The comparison is strict, so a difference of exactly delta does not count as equal.
     */
    private static boolean nearlyEqual(double d1, double d2, double delta) {

        // numbers closer than delta count as equal
        if (Math.abs(d1 - d2) < delta)
            return true;

        return false;
    }
}
