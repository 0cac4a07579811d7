package lorririo;

import javax.microedition.lcdui.Image;

// Tela que exibe o roteiro (itinerário). Mostra o mapa da rota e permite navegar pelos passos do roteiro.
public final class ItineraryScreen extends unnamed.ListMenu {
	// imageItem: item de imagem que mostra o mapa da rota atual.
	private unnamed.RouteOverlay imageItem = new unnamed.RouteOverlay();
	// screenWidth: largura útil da tela (em pixels), usada para centralizar o imageItem.
	private int screenWidth = AppState.getInstance().mapMaxWidth;
	// step: índice do passo atual dentro do roteiro escolhido.
	private int step = 0;
	// routeId: id principal do roteiro selecionado (por exemplo, roteiro 1, 2, ...).
	private int routeId;
	/**
	 * The panel is 208 px wide. The constructor centres it with (screenWidth - 208) / 2, and
	 * onPointerPressed reverses that offset, so both must use this value. For example, with a 240 px
	 * screen the offset is 16.
	 */
	private static final int PANEL_WIDTH = 208;
	private static final int PANEL_TOP = 5;
	/*
	 Construtor: prepara a tela para o roteiro selecionado.
	 - Define comandos "Previous" e "OK" na barra inferior.
	 - Descobre o routeId correspondente ao índice de região atual.
	 - Carrega a imagem do mapa do roteiro ("/rota{ID}.png") e imprime uma mensagem se não conseguir.
	 - Centraliza o imageItem na tela conforme largura fixa (PANEL_WIDTH) e posição vertical (PANEL_TOP).
	 - Define a polilinha do passo inicial.
	*/
	public ItineraryScreen() {
		setSoftKeys("Previous", "OK");
		routeId = RouteUtils.routeIdForRegion(AppState.getInstance().regionIndex);
		// This local copy shadows the field. The field starts at 0, so the constructor always
		// shows step 0.
		int step = this.step;
		String name = RouteUtils.itineraryName(RouteUtils.itineraryCode(routeId, step));
		// Only the first header is trimmed to mapMaxWidth. refreshItinerary sets the header
		// without wrapText.
		setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth, new StringBuffer().append("Itinerary ").append(name).toString()));
		setScrollY(0);
		BlueTheme.setScrollWidth(0); // aplica o tema.
		try {
			// If the image fails to load, the error is only printed. The item is still appended
			// and its polyline is still set.
			imageItem.image = Image.createImage(new StringBuffer().append("/rota").append(routeId).append(".png").toString());
		} catch (Exception ex) {
			System.out.println("erro no setImage");
		}
		imageItem.setLayout(1);
		append(imageItem);
		// calcula a posição X para centralizar o imageItem na largura da tela
		int offsetX = (screenWidth - PANEL_WIDTH) / 2;
		// Example: screenWidth 240 gives offsetX 16, so the map is drawn at (16, 5).
		imageItem.setOffset(offsetX, PANEL_TOP);
		int[] data = RouteUtils.polyline(routeId, step);
		imageItem.setRoute(data);
		int style = RouteUtils.lineStyle(routeId, step);
		imageItem.lineColor = style;
	}
	/*
	 Trata teclas pressionadas durante a tela de roteiro:
	 - Se a tecla for -8, inicia a navegação com o roteiro atual.
	 - Para cada routeId, muda o step atual (navegação entre pontos do roteiro) conforme a tecla pressionada.
	 - Após ajustar o step, chama refreshItinerary() para atualizar o título e os elementos.
	*/
	protected final void handleKey(int key) {
		// Key -8 starts navigation from the current step. It returns early, so refreshItinerary
		// does not run.
		if (key == -8) {
			startNavigation();
			return;
		}
		// Each route has its own table of (step, key) -> next step. A key missing for the current
		// step leaves the step unchanged. Any target step added here must also be a valid step for
		// RouteUtils.polyline, lineStyle and itineraryCode.
		if (routeId == 1) {
			if (step == 0) {
				if (key == -6 || key == -5 || key == -2) {
					step = 1;
				}
			} else if (step == 1) {
				if (key == -6 || key == -2) {
					step = 2;
				} else if (key == -5) {
					step = 3;
				} else if (key == -1) {
					step = 0;
				}
			} else if (step == 2) {
				if (key == -5) {
					step = 3;
				} else if (key == -1) {
					step = 1;
				} else if (key == -6) {
					step = 4;
				}
			} else if (step == 3) {
				if (key == -5) {
					step = 6;
				} else if (key == -1) {
					step = 1;
				} else if (key == -6) {
					step = 4;
				} else if (key == -2) {
					step = 2;
				}
			} else if (step == 4) {
				if (key == -5 || key == -6) {
					step = 5;
				} else if (key == -1) {
					step = 2;
				}
			} else if (step == 5) {
				if (key == -5) {
					step = 6;
				} else if (key == -1) {
					step = 3;
				} else if (key == -6) {
					step = 7;
				} else if (key == -2) {
					step = 4;
				}
			} else if (step == 6) {
				if (key == -1 || key == -2) {
					step = 3;
				} else if (key == -6) {
					step = 5;
				}
			} else if (step == 7) {
				if (key == -2 || key == -1) {
					step = 5;
				}
			}
		}
		// Lógica similar para os demais routeId (cada roteiro tem uma navegação própria entre passos)
		if (routeId == 2) {
			if (step == 0) {if (key == -5) step = 1;}
			else if (step == 1) {if (key == -5) step = 2; else if (key == -2) step = 0;}
			else if (step == 2) {if (key == -2) step = 1;}
		}
		if (routeId == 3) {
			if (step == 0) {if (key == -5 || key == -6) step = 1;}
			else if (step == 1) {if (key == -2 || key == -1) step = 0;}
		}
		if (routeId == 4) {
			if (step == 0) {if (key == -5) step = 1; else if (key == -6) step = 2;}
			else if (step == 1) {if (key == -2) step = 0; else if (key == -6 || key == -5) step = 2;}
			else if (step == 2) {if (key == -1) step = 0; else if (key == -2) step = 1;}
		}
		if (routeId == 5) {
			if (step == 0) {if (key == -6 || key == -2) step = 1; else if (key == -5) step = 2;}
			else if (step == 1) {if (key == -1) step = 0; else if (key == -5 || key == -6) step = 2;}
			else if (step == 2) {if (key == -1) step = 0; else if (key == -2) step = 1;}
		}
		if (routeId == 6) {
			if (step == 0) {if (key == -5 || key == -1) step = 1;}
			else if (step == 1) {if (key == -2) step = 0; else if (key == -5) step = 2;}
			else if (step == 2) {if (key == -2) step = 1;}
		}
		if (routeId == 7) {
			if (step == 0) {if (key == -6 || key == -2) step = 1; else if (key == -5) step = 2;}
			else if (step == 1) {if (key == -1) step = 0; else if (key == -5) step = 2;}
			else if (step == 2) {if (key == -1) step = 0; else if (key == -2 || key == -6) step = 1;}
		}
		if (routeId == 8) {
			if (step == 0) {if (key == -2 || key == -6) step = 1; else if (key == -5) step = 2;}
			else if (step == 1) {if (key == -1) step = 0; else if (key == -5 || key == -6) step = 2;}
			else if (step == 2) {if (key == -1) step = 1; else if (key == -2) step = 1; else if (key == -6) step = 3;}
			else if (step == 3) {if (key == -1) step = 2;}
		}
		// In route 9, step 0 jumps straight to step 2. Step 1 is reached only from step 2.
		if (routeId == 9) {
			if (step == 0) {if (key == -6 || key == -2) step = 2;}
			else if (step == 1) {if (key == -5) step = 2; else if (key == -1) step = 0;}
			else if (step == 2) {if (key == -1 || key == -5) step = 0; else if (key == -2 || key == -6) step = 1;}
		}
		if (routeId == 10) {
			if (step == 0) {if (key == -6 || key == -2) step = 3; else if (key == -5) step = 2;}
			else if (step == 1) {if (key == -1) step = 0; else if (key == -6 || key == -5) step = 2; else if (key == -2) step = 3;}
			else if (step == 2) {if (key == -1) step = 1; else if (key == -2) step = 3; else if (key == -6) step = 5;}
			else if (step == 3) {if (key == -1) step = 0; else if (key == -5) step = 1; else if (key == -2 || key == -6) step = 4;}
			else if (step == 4) {if (key == -1) step = 3; else if (key == -5) step = 5;}
			else if (step == 5) {if (key == -1) step = 2; else if (key == -2) step = 4;}
		}
		if (routeId == 11) {
			if (step == 0) {if (key == -6) step = 1;}
			else if (step == 1) {if (key == -1) step = 0; else if (key == -6) step = 2;}
			else if (step == 2) {if (key == -1) step = 1;}
		}
		// This runs for every key except -8, even when the step did not change or routeId has no
		// table.
		refreshItinerary();
	}
	/*
	 refreshItinerary: atualiza título e a rota na tela após mudança de passo:
	 - Redefine o texto do título.
	 - No routeId 11, step 1, usa duas polilinhas separadas e desenha ambas.
	 - Ajusta o scrollY para manter a rota visível.
	 - Chama refresh() para redesenhar a tela.
	*/
	private void refreshItinerary() {
		String name = RouteUtils.itineraryName(RouteUtils.itineraryCode(routeId, step));
		setTitle(new StringBuffer().append("Itinerary ").append(name).toString());
		int startY, startX;
		// Route 11, step 1 has two sections in splitPolylines[1]. Section 0 is the main polyline
		// and takes the line style. Section 1 is drawn as the second polyline.
		if (routeId == 11 && step == 1) {
			// desenha duas seções (índice 0 e 1) quando step == 1 nesse roteiro específico
			int currentSection = 0;
			int[] currentPolyline = RouteUtils.splitPolylines[1][currentSection];
			imageItem.setRoute(currentPolyline);
			// startX holds the route's top (minY) and startY its bottom (maxY). In this branch the
			// top comes from section 0 and the bottom from section 1.
			startX = unnamed.RouteOverlay.minY(currentPolyline);
			int style = RouteUtils.lineStyle(routeId, step);
			imageItem.lineColor = style;
			currentSection = 1;
			currentPolyline = RouteUtils.splitPolylines[1][currentSection];
			startY = unnamed.RouteOverlay.maxY(currentPolyline);
			imageItem.addRoute(currentPolyline);
		} else {
			int[] polyline = RouteUtils.polyline(routeId, step);
			imageItem.setRoute(polyline);
			int style = RouteUtils.lineStyle(routeId, step);
			imageItem.lineColor = style;
			startY = unnamed.RouteOverlay.maxY(polyline);
			int x = unnamed.RouteOverlay.minY(polyline);
			startX = x;
		}
		// Ajusta scroll vertical para manter a parte inferior da rota visível
		if (startY + imageItem.offsetY + 10 > scrollY + (AppState.getInstance()).mapMaxHeight) {
			scrollY += startY - (AppState.getInstance()).mapMaxHeight + imageItem.offsetY + 10;
		} else if (startY + imageItem.offsetY < (AppState.getInstance()).mapMaxHeight) {
			if (startY < scrollY + (AppState.getInstance()).mapMaxHeight) {
				scrollY = 0;
			} else {
				scrollY = startX / 3;
			}
		}
		// ajuste adicional se o topo da rota estiver fora da visão.
		if (startX < scrollY + 10) {
			scrollY = startX - 20;
		}
		refresh();
	}
	/*
	 selectAt:
	 - Recebe coordenadas de toque (x,y) e verifica qual trecho do mapa foi tocado.
	 - Constrói um polígono aproximado (oval) ao redor do ponto tocado e compara com os segmentos do roteiro via interseção.
	 - Se um segmento do caminho for cruzado pelo polígono, atualiza o passo (step) para o índice correspondente e redesenha.
	*/
	public final void onPointerPressed(int x, int y) {
		// converte coordenadas de toque para o sistema do mapa (considerando scroll e posição do painel)
		int canvasY = y + (scrollY - PANEL_TOP);
		// This maps the touch into map coordinates by undoing the horizontal centring and adding
		// the scroll. Example: x 50 on a 240 px screen gives 34.
		int canvasX2 = x - (screenWidth - PANEL_WIDTH) / 2;
		// cria polígono aproximado (oval) em torno do ponto tocado
		int polygonWidth = 10, polygonHeight = 10, segments = 10;
		int centerX = canvasX2, centerY = canvasY;
		int maxSize = (Math.abs(polygonWidth) > Math.abs(polygonHeight)) ? Math.abs(polygonWidth) : Math.abs(polygonHeight);
		// vertexCount is the larger radius / 2, which is 5. The array holds 4 * 5 points plus a
		// closing copy of the first: 42 ints, or 21 points.
		int vertexCount = maxSize / 2;
		if (vertexCount < 1) {
			vertexCount = 1;
		}
		int[] polygonCoords = new int[(vertexCount << 3) + 2];
		int ellipseProduct = Math.abs(polygonWidth) * Math.abs(polygonHeight);
		int widthSquared = polygonWidth * polygonWidth;
		int heightSquared = polygonHeight * polygonHeight;
		// monta vértices da aproximação do polígono (quatro pontos principais + outros calculados)
		polygonCoords[0] = centerX + polygonWidth;
		polygonCoords[0 + 1] = centerY;
		polygonCoords[vertexCount << 3] = centerX + polygonWidth;
		polygonCoords[(vertexCount << 3) + 1] = centerY;
		// The quarter points are point vertexCount (top), 2*vertexCount (left) and 3*vertexCount
		// (bottom). Point 0 and the last point are both the right point. On screen the order runs
		// right, top, left, bottom.
		polygonCoords[vertexCount << 1] = centerX;
		polygonCoords[(vertexCount << 1) + 1] = centerY - polygonHeight;
		polygonCoords[vertexCount << 2] = centerX - polygonWidth;
		polygonCoords[(vertexCount << 2) + 1] = centerY;
		polygonCoords[(vertexCount << 2) + (vertexCount << 1)] = centerX;
		polygonCoords[(vertexCount << 2) + (vertexCount << 1) + 1] = centerY + polygonHeight;
		// Each quarter is split into vertexCount equal angles: 90° / 5 = 18°.
		double angleStep = (vertexCount > 0) ? (1.5707963267948966D / vertexCount) : 0.0D;
		double currentAngle = 0.0D;
		for (int i = 1; i < vertexCount; i++) {
			currentAngle += angleStep;
			double tanValue = Math.tan(currentAngle);
			// With y = x*tan(angle) on the ellipse, x = w*h / sqrt(h² + w²*tan²). Example at 18°:
			// x ≈ 9.51 and y ≈ 3.09, which round to dx 10 and dy 3.
			double rootTerm = ellipseProduct / Math.sqrt(tanValue * tanValue * widthSquared + heightSquared);
			double yTerm = rootTerm * tanValue;
			int dx = (int)(rootTerm + 0.5D);
			int dy = (int)(yTerm + 0.5D);
			// The shift binds after the addition, so p is 2*i. p, q, r and s are the array slots
			// of point i mirrored into the four quadrants: i, 2v-i, 2v+i and 4v-i.
			int p = 0 + i << 1;
			int q = (vertexCount << 1) - i << 1;
			int r = (vertexCount << 1) + i << 1;
			int s = (vertexCount << 2) - i << 1;
			polygonCoords[q] = centerX - dx;
			polygonCoords[s] = centerX + dx;
			polygonCoords[r] = centerX - dx;
			polygonCoords[p] = centerX + dx;
			int t = (0 + i << 1) + 1;
			int u = ((vertexCount << 1) - i << 1) + 1;
			int v = ((vertexCount << 1) + i << 1) + 1;
			int w = ((vertexCount << 2) - i << 1) + 1;
			polygonCoords[t] = centerY - dy;
			polygonCoords[u] = centerY - dy;
			polygonCoords[v] = centerY + dy;
			polygonCoords[w] = centerY + dy;
		}
		// converte polígono para pontos double[] para usar no cálculo de interseção
		int[] polygonArray = polygonCoords;
		double[] polyX = new double[polygonArray.length / 2];
		double[] polyY = new double[polygonArray.length / 2];
		int index = 0;
		// The flat x,y array is split into parallel point arrays. 42 ints give 21 points.
		for (int i = 0; i < polygonArray.length - 1; i += 2) {
			polyX[index] = polygonArray[i];
			polyY[index] = polygonArray[i + 1];
			index++;
		}
		// percorre segmentos da rota e tenta achar interseção com o polígono tocado
		int extraIndex = 0;
		// Steps are tested in order, and the first step whose polyline crosses the circle's edge
		// wins. A polyline lying wholly inside the circle is not detected.
		steps:
		for (int seg = 0; seg < RouteUtils.stepCount(routeId); seg++) {
			int[] segment;
			// For route 11, step 1 is tested twice: once with section 0 and once with section 1 of
			// splitPolylines[1].
			if (routeId == 11 && seg == 1) {
				// tratamento especial para dois trechos no mesmo passo
				segment = RouteUtils.splitPolylines[1][extraIndex];
				extraIndex++;
			} else {
				segment = RouteUtils.polyline(routeId, seg);
			}
			// Consecutive point pairs form the segments. A polyline with fewer than two points
			// tests nothing.
			for (int j = 0; j <= segment.length - 4; j += 2) {
				double x1 = segment[j];
				double y1 = segment[j + 1];
				double x2 = segment[j + 2];
				double y2 = segment[j + 3];
				boolean found = false;
				for (int pIndex = 0; pIndex < polyX.length; pIndex++) {
					int nextIndex = (pIndex == polyX.length - 1) ? 0 : (pIndex + 1);
					double px1 = polyX[pIndex], py1 = polyY[pIndex];
					double px2 = polyX[nextIndex], py2 = polyY[nextIndex];
					// Zero-length edges are skipped. The last polygon edge joins the closing point
					// to the identical first point.
					if (approxEquals(px1, px2) && approxEquals(py1, py2)) {
						continue;
					}
					// segmento da rota (x1,y1) -> (x2,y2) vs segmento do polígono (px1,py1)->(px2,py2)
					boolean intersects = false;
					double[] interPoint = new double[2];
					// cálculo das informações das retas (coeficientes angular e linear)
					double slopeS1 = approxEqualsWithin(x1, x2, 1.0E-5D) ? 1.0E10D : ((y1 - y2) / (x1 - x2));
					double slopeS2 = approxEqualsWithin(px1, px2, 1.0E-5D) ? 1.0E10D : ((py1 - py2) / (px1 - px2));
					double deltaS1 = y1 - slopeS1 * x1;
					double deltaS2 = py1 - slopeS2 * px1;
					// Parallel or collinear segments never count as a hit, even when they overlap.
					if (approxEquals(slopeS1, slopeS2)) {
						// retas paralelas ou coincidentes: uma sobreposição não conta como toque
						if (!approxEquals(deltaS1, deltaS2)) {
							intersects = false;
						} else if (approxEquals(x1, x2)) {
							// retas verticais: verifica sobreposição vertical
							if (Math.min(y1, y2) < Math.max(py1, py2) || Math.max(y1, y2) > Math.min(py1, py2)) {
								double yInt = (y1 + y2 + py1 + py2 - minOf4(y1, y2, py1, py2) - maxOf4(y1, y2, py1, py2)) / 2.0D;
								double xInt = (yInt - deltaS1) / slopeS1;
								interPoint[0] = xInt;
								interPoint[1] = yInt;
							}
							intersects = false;
						} else {
							// linhas paralelas não verticais: checar sobreposição no eixo x
							if (Math.min(x1, x2) < Math.max(px1, px2) || Math.max(x1, x2) > Math.min(px1, px2)) {
								double xInt = (x1 + x2 + px1 + px2 - minOf4(x1, x2, px1, px2) - maxOf4(x1, x2, px1, px2)) / 2.0D;
								double yInt = slopeS1 * xInt + deltaS1;
								interPoint[0] = xInt;
								interPoint[1] = yInt;
							}
							intersects = false;
						}
					} else {
						// retas não paralelas: calcula ponto de interseção, tratando casos verticais
						double xInt, yInt;
						if (approxEqualsWithin(slopeS1, 1.0E10D, 1.0E-5D)) {
							// primeira linha é vertical
							xInt = x1;
							yInt = slopeS2 * xInt + deltaS2;
						} else if (approxEqualsWithin(slopeS2, 1.0E10D, 1.0E-5D)) {
							// segunda linha é vertical
							xInt = px1;
							yInt = slopeS1 * xInt + deltaS1;
						} else {
							// This is the crossing of y = m1*x + c1 and y = m2*x + c2.
							xInt = -(deltaS1 - deltaS2) / (slopeS1 - slopeS2);
							yInt = slopeS1 * xInt + deltaS1;
						}
						interPoint[0] = xInt;
						interPoint[1] = yInt;
						// distância do ponto de interseção até cada segmento (0 quando o ponto está dentro do segmento)
						double outsideA;
						double outsideB;
						if (approxEquals(x1, x2)) {
							// segmento A é vertical
							if (y1 < y2) {
								if (yInt < y1) {
									outsideA = distance(xInt, yInt, x1, y1);
								} else if (yInt > y2) {
									outsideA = distance(xInt, yInt, x2, y2);
								} else {
									outsideA = 0.0D;
								}
							} else {
								if (yInt < y2) {
									outsideA = distance(xInt, yInt, x2, y2);
								} else if (yInt > y1) {
									outsideA = distance(xInt, yInt, x1, y1);
								} else {
									outsideA = 0.0D;
								}
							}
						} else {
							if (x1 < x2) {
								if (xInt < x1) {
									outsideA = distance(xInt, yInt, x1, y1);
								} else if (xInt > x2) {
									outsideA = distance(xInt, yInt, x2, y2);
								} else {
									outsideA = 0.0D;
								}
							} else {
								if (xInt < x2) {
									outsideA = distance(xInt, yInt, x2, y2);
								} else if (xInt > x1) {
									outsideA = distance(xInt, yInt, x1, y1);
								} else {
									outsideA = 0.0D;
								}
							}
						}
						// agora para o segmento do polígono B
						if (approxEquals(px1, px2)) {
							if (py1 < py2) {
								if (yInt < py1) {
									outsideB = distance(xInt, yInt, px1, py1);
								} else if (yInt > py2) {
									outsideB = distance(xInt, yInt, px2, py2);
								} else {
									outsideB = 0.0D;
								}
							} else {
								if (yInt < py2) {
									outsideB = distance(xInt, yInt, px2, py2);
								} else if (yInt > py1) {
									outsideB = distance(xInt, yInt, px1, py1);
								} else {
									outsideB = 0.0D;
								}
							}
						} else {
							if (px1 < px2) {
								if (xInt < px1) {
									outsideB = distance(xInt, yInt, px1, py1);
								} else if (xInt > px2) {
									outsideB = distance(xInt, yInt, px2, py2);
								} else {
									outsideB = 0.0D;
								}
							} else {
								if (xInt < px2) {
									outsideB = distance(xInt, yInt, px2, py2);
								} else if (xInt > px1) {
									outsideB = distance(xInt, yInt, px1, py1);
								} else {
									outsideB = 0.0D;
								}
							}
						}
						// há interseção quando o ponto está dentro dos dois segmentos
						intersects = approxEquals(outsideA, 0.0D) && approxEquals(outsideB, 0.0D);
					}
					// se intersects true, ajusta step e sai do laço dos trechos
					if (intersects) {
						// Both sections of route 11 map to step 1.
						step = seg;
						found = true;
						break;
					}
				}
				if (found) break steps;
			} // fim laço trechos do segmento
			// After section 0, seg is decremented so step 1 repeats with section 1. Once
			// extraIndex reaches 2, no further repeat happens.
			if (routeId == 11 && extraIndex == 1) {
				seg--; // repete o passo 1 para testar o segundo trecho do roteiro 11
			}
		} // fim loop seg
		// This always refreshes. When nothing was hit, the step stays as it was.
		refreshItinerary();
	}
	/*
	 handleBack:
	 - aplica o tema 6 e volta para a tela de menu.
	*/
	protected final void onLeftKey() {
		// Theme 6 is applied before leaving. The constructor applied theme 0.
		BlueTheme.setScrollWidth(6);
		MapScreen tela = new MapScreen();
		tela.show();
	}
	/*
	 startNavigation:
	 - Prepara o MapLoaderThread em modo itinerário (setLocationMode(false)) e seta o itinerário ativo na AppState.
	 - Cria a LoadingScreen enquanto o mapa do roteiro é carregado.
	*/
	protected final void startNavigation() {
		BlueTheme.setScrollWidth(6);
		// The itinerary code comes from the step shown now. It and itineraryScreen are set before
		// the loader thread starts.
		AppState.getInstance().itineraryCode = RouteUtils.itineraryCode(routeId, step);
		AppState.getInstance().itineraryScreen = new PointsOfInterestMenu();
		MapLoaderThread loader = new MapLoaderThread();
		// false selects itinerary mode. ImageScreen passes true for the location map.
		loader.setLocationMode(false); // modo itinerário
		loader.start();
		// The loading screen receives this screen and the running loader.
		ExitAction loadingScreen = new ExitAction(this, loader);
		loadingScreen.show();
	}
	// util: distancia entre dois pontos (helper)
	private static double distance(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		return Math.sqrt(dx * dx + dy * dy);
	}
	// min/max de 4 números (helper)
	private static double minOf4(double a, double b, double c, double d) {
		return Math.min(Math.min(a, b), Math.min(c, d));
	}
	private static double maxOf4(double a, double b, double c, double d) {
		return Math.max(Math.max(a, b), Math.max(c, d));
	}
	// compara doubles com tolerância
	private static boolean approxEquals(double a, double b) {
		return approxEqualsWithin(a, b, 1.0E-5D);
	}
	private static boolean approxEqualsWithin(double a, double b, double tol) {
		// The comparison is strict: a difference of exactly tol is not equal.
		return (Math.abs(a - b) < tol);
	}
}
