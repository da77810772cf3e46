#!/usr/bin/env python3
"""Keeps the pom's <app.excludes> honest: python3 build/excludes.py [REPO_DIR] [--scratch]
Runs `mvn compile` repeatedly, adding every first-commit file that has a compile error to the exclude list,
until the build compiles. --scratch starts from an empty list (use it after adding classes, to bring
files back in). Errors in files outside src/main/java (stubs/, new files) stop it: fix those first."""
import re,shutil,subprocess,sys
args=[a for a in sys.argv[1:] if not a.startswith('--')]
repo=args[0] if args else '.'
pom=repo+'/pom.xml'
def excludes():
    s=open(pom).read(); m=re.search(r'<app.excludes>(.*?)</app.excludes>',s,re.S)
    return [l.strip() for l in m.group(1).splitlines() if l.strip()]
def setex(ex):
    s=open(pom).read()
    body='\n'+''.join('      %s\n'%e for e in sorted(set(ex)))+'    '
    s=re.sub(r'<app.excludes>.*?</app.excludes>',lambda m:'<app.excludes>'+body+'</app.excludes>',s,flags=re.S)
    open(pom,'w').write(s)
if '--scratch' in sys.argv: setex([])
for it in range(40):
    shutil.rmtree(repo+'/target/classes',ignore_errors=True)  # no stale classes from an earlier round
    r=subprocess.run(['mvn','-B','-q','compile','-Dkotlin.compiler.daemon=false'],cwd=repo,capture_output=True,text=True)
    out=r.stdout+r.stderr
    open(repo+'/target/excl_last.log','w').write(out)
    if r.returncode==0: print('compiles'); break
    bad=set(re.findall(r'target/src-main/([^:\s\[]+\.(?:kt|java))',out))
    if not bad:
        print('errors outside src/main/java (see target/excl_last.log):')
        print('\n'.join(l for l in out.splitlines() if 'ERROR' in l or l.startswith('e:'))[:6000]); break
    print('round',it,'excluding',len(bad),flush=True)
    setex(excludes()+list(bad))
print('excluded',len(excludes()))
